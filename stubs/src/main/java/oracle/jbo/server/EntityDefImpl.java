// Stand-in for the business-component framework's entity definition: one definition per full name.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

public class EntityDefImpl {
    private static final Map<String, EntityDefImpl> DEFINITIONS = new HashMap<String, EntityDefImpl>();

    private final String _fullName;

    private EntityDefImpl(String fullName) {
        _fullName = fullName;
    }

    public static synchronized EntityDefImpl findDefObject(String fullName) {
        return DEFINITIONS.computeIfAbsent(fullName, EntityDefImpl::new);
    }

    public String getFullName() {
        return _fullName;
    }
}
