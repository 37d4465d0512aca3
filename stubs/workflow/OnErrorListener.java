// Stand-in for the workflow task library's error listener (workflow.OnErrorListener); a stand-in.
package workflow;

public interface OnErrorListener {
    void onError(Throwable throwable);
}
