// Stand-in for the workflow task library's cancel/complete hook, under the scrambled name the code uses (workflow.c_2):
// cancel() answering true drops the flow's main-thread results; onCompleted() runs after a flow that ended well.
package workflow;

public abstract class c_2 {
    public boolean cancel() {
        return false;
    }

    public void onCompleted() {
    }
}
