// Stand-in for the business-component framework's base class ApplicationModuleImpl: 001_ixsabex calls none of its members.
package oracle.jbo.server;

public class ApplicationModuleImpl {
}
