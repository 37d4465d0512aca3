// Stand-in for the workflow task library's CompleteAction (workflow); a stand-in.
package workflow;

public interface CompleteAction {
    void onCompleted();
}
