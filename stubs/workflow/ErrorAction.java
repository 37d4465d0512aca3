// Stand-in for the workflow task library's error listener (workflow.ErrorAction); a stand-in.
package workflow;

public interface ErrorAction {
    void onError(Throwable throwable);
}
