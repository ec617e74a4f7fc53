// Stand-in for the web framework's task-flow id: "document#id", parsed into its two parts.
package oracle.adf.controller;

public class TaskFlowId {
    private final String _documentName;
    private final String _localTaskFlowId;

    private TaskFlowId(String documentName, String localTaskFlowId) {
        _documentName = documentName;
        _localTaskFlowId = localTaskFlowId;
    }

    public static TaskFlowId parse(String id) {
        int hash = id.indexOf('#');
        return new TaskFlowId(id.substring(0, hash), id.substring(hash + 1));
    }

    public String getDocumentName() {
        return _documentName;
    }

    public String getLocalTaskFlowId() {
        return _localTaskFlowId;
    }
}
