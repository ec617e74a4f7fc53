package oracle.bali.inspector;

import java.util.EventListener;

/**
 * Listens to the updates that a PropertyModel fires for the inspector.
 */
public interface PropertyModelListener extends EventListener {
    /**
     * A listener added twice still gets each update once; adding null is ignored.
     */
    void updatePropertyInspector(PropertyModelUpdateEvent event);
}
