package oracle.bali.inspector;

import java.util.EventObject;

/**
 * The update that a PropertyModel fires to its PropertyModelListeners.
 */
public class PropertyModelUpdateEvent extends EventObject {
    /**
     * Any object may be the source; MultiObjectModel passes the same event on.
     */
    public PropertyModelUpdateEvent(Object source) {
        super(source);
    }
}
