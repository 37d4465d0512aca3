// Stand-in for the workflow task library's error listener, under the scrambled name the code uses (workflow.e); a stand-in.
package workflow;

public interface e {
    void onError(Throwable throwable);
}
