package ixsabex.model.framework;

import oracle.jbo.server.ViewRowImpl;

/**
 * Extends ViewRowImpl without overrides; all behaviour is inherited.
 */
public class IxsabexViewRowImpl extends ViewRowImpl {
    /**
     * This is the default constructor (do not remove).
     */
    public IxsabexViewRowImpl() {
    }
}
