// Stand-in for the workflow task library's EndAction (workflow.action): receives the last step's value; a stand-in.
package workflow.action;

public interface EndAction<T> {
    void end(T value);
}
