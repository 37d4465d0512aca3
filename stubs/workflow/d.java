// Stand-in for the workflow task library's error listener, under the scrambled name the code uses (workflow.d); a stand-in.
package workflow;

public interface d {
    void onError(Throwable throwable);
}
