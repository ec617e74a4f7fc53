package oracle.javatools.resourcebundle;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Reads resource bundles as maps of their strings.
 */
public final class BundleFactory {

    private BundleFactory() {
    }

    /**
     * Returns the entries of the resource bundle of the given name, key to string, for the
     * default locale; a missing bundle throws MissingResourceException.
     */
    public static Map<String,String> getMap(String name) {
        ResourceBundle bundle = ResourceBundle.getBundle(name);
        // A new map on each call.
        Map<String,String> map = new HashMap<String,String>();
        // keySet includes the parent bundles' keys; a non-String value makes getString throw
        // ClassCastException.
        for (String key : bundle.keySet())
            map.put(key, bundle.getString(key));
        return map;
    }
}
