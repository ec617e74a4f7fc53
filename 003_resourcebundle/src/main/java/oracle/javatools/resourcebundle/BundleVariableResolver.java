/*
 * Resolves JSF variables by answering the name adfBundle with one shared lookup map and passing
 * every other name to the wrapped base resolver. Looking up a key in that map asks BundleFactory
 * for the string map of the key's text.
 */
package oracle.javatools.resourcebundle;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;

public final class BundleVariableResolver extends VariableResolver {

    public static final String BUNDLE_VARIABLE_NAME="adfBundle";
    
    public BundleVariableResolver(VariableResolver base) {
        super();
        _base = base;
    }

    /**
     * Only an exact, case-sensitive match is intercepted.
     */
    public Object resolveVariable(FacesContext context, String name) {
        if (BUNDLE_VARIABLE_NAME.equals(name))
            return _LOCALE_MAP;
        
        return _base.resolveVariable(context, name);
    }
    
    /**
     * Holds no state, so one static instance serves every resolver.
     */
    private static LocaleMap _LOCALE_MAP = new LocaleMap();
        
    private VariableResolver _base;
    
    private static class LocaleMap extends AbstractMap<String, Map<String,String>> {

        @Override
        public Set<Entry<String, Map<String, String>>> entrySet() {
            // AbstractMap builds size, iteration and containsKey on entrySet, so all of these
            // throw and only get works.
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String,String> get(final Object key) {
            // A null key yields null instead of failing on toString.
            if (key==null)
                return null;
            return BundleFactory.getMap(key.toString());
        }
    }
}
