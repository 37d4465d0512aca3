// Stand-in for the workflow task library's error listener and running-flow handle, under the scrambled name the code uses (workflow.e); a stand-in.
package workflow;

public interface e {
    void onError(Throwable throwable);

    /** On the handle that j.h() returns: cancels the flow's main-thread results. */
    default void f() {
    }
}
