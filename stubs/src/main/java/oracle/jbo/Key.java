// Stand-in for the business-component framework's primary key: only what 001_ixsabex calls.
package oracle.jbo;

public class Key {
    private final Object[] _values;

    public Key(Object[] values) {
        _values = values;
    }

    public Object[] getKeyValues() {
        return _values;
    }
}
