// Stand-in for the workflow task library's SuccessAction (workflow.a); a stand-in.
package workflow.a;

public interface SuccessAction<T> extends OnEndListener<T> {
}
