// Stand-in for the workflow task library's OnEndListener (workflow.a): receives the flow's last value; a stand-in.
package workflow.a;

public interface OnEndListener<T> {
    void end(T result);
}
