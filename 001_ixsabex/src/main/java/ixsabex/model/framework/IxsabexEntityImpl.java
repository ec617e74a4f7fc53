package ixsabex.model.framework;

import oracle.jbo.server.EntityImpl;

/**
 * Extends EntityImpl without overrides; all behaviour is inherited.
 */
public class IxsabexEntityImpl extends EntityImpl {
    /**
     * This is the default constructor (do not remove).
     */
    public IxsabexEntityImpl() {
    }
}
