package ixsabex.model.framework;

import oracle.jbo.server.ViewObjectImpl;

/**
 * Extends ViewObjectImpl without overrides; all behaviour is inherited.
 */
public class IxsabexViewObjectImpl extends ViewObjectImpl {
    /**
     * This is the default constructor (do not remove).
     */
    public IxsabexViewObjectImpl() {
    }
}
