package ixsabex.model;

import oracle.jbo.Key;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

/**
 * Entity implementation whose key and definition are set below.
 */
public class AutomobilyImpl extends EntityImpl {
    /**
     * This is the default constructor (do not remove).
     */
    public AutomobilyImpl() {
    }

    /**
     * Input primary key values and get a new Key object (do not remove).
     * Example: <code> Key k = new Key(new Object [] { attr1, attr2 }); </code>
     * @param id key attribute
     * @return the new key object
     */
    public static Key createPrimaryKey(oracle.jbo.domain.Number id) {
        // Single-element key: the id attribute alone identifies a row.
        return new Key(new Object[] { id });
    }

    /**
     * @return the definition object for this instance class.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // Resolved by name on the first call and cached. The method lock stops concurrent first
        // callers from racing on this field.
        if (mDefinitionObject == null) {
            mDefinitionObject = EntityDefImpl.findDefObject("ixsabex.model.Automobily");
        }
        return mDefinitionObject;
    }

    private static EntityDefImpl mDefinitionObject;
}
