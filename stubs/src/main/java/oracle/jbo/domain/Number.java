// Stand-in for the business-component framework's number domain type: only what 001_ixsabex calls.
package oracle.jbo.domain;

import java.math.BigDecimal;

public class Number {
    private final BigDecimal _value;

    public Number(int value) {
        _value = BigDecimal.valueOf(value);
    }
}
