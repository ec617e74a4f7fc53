/*
 * Checks that BundleVariableResolver answers the name adfBundle with a map from bundle names to
 * their strings and passes every other name, null included, to the resolver it wraps, and that
 * BundleFactory.getMap throws MissingResourceException for an unknown bundle.
 */
package oracle.javatools.resourcebundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;
import java.util.MissingResourceException;

import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;

import org.junit.Test;

public class BundleVariableResolverTest {

    /**
     * The wrapped resolver returns the name with a base: prefix, so any result that starts with
     * base: shows the call was passed on.
     */
    private final BundleVariableResolver resolver = new BundleVariableResolver(new VariableResolver() {
        public Object resolveVariable(FacesContext context, String name) {
            return "base:" + name;
        }
    });

    @Test
    public void adfBundleReadsBundlesAndOtherNamesReachTheBase() {
        // No FacesContext is given; the greetings bundle must be on the test classpath with
        // exactly the keys hello and bye.
        Map<?, ?> bundles = (Map<?, ?>) resolver.resolveVariable(null, "adfBundle");
        Map<?, ?> greetings = (Map<?, ?>) bundles.get("greetings");
        assertEquals("Hello", greetings.get("hello"));
        assertEquals("Goodbye", greetings.get("bye"));
        assertEquals(2, greetings.size());
        assertNull(bundles.get(null));
        assertEquals("base:message", resolver.resolveVariable(null, "message"));
        assertEquals("base:null", resolver.resolveVariable(null, null));
    }

    @Test(expected = MissingResourceException.class)
    public void missingBundleThrows() {
        BundleFactory.getMap("no.such.Bundle");
    }
}
