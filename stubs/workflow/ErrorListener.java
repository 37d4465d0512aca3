// Stand-in for the workflow task library's error listener (workflow.ErrorListener); a stand-in.
package workflow;

public interface ErrorListener {
    void onError(Throwable throwable);
}
