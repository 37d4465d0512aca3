// Stand-in for the workflow task library's StartAction (workflow.action): the first step, making a value from nothing.
package workflow.action;

public abstract class StartAction<T> implements Action<Void, T> {
    public abstract T start();

    @Override
    public T call(Void p) {
        return start();
    }
}
