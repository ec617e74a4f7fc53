package ixsabex.model.framework;

import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Extends ApplicationModuleImpl without overrides; all behaviour is inherited.
 */
public class IxsabexApplicationModuleImpl extends ApplicationModuleImpl {
    /**
     * This is the default constructor (do not remove).
     */
    public IxsabexApplicationModuleImpl() {
    }
}
