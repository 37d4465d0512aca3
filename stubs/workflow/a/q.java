// Stand-in for the workflow task library's start hook, under the scrambled name the code uses (workflow.a.q): run
// on the main thread before the flow starts.
package workflow.a;

public interface q {
    void call();
}
