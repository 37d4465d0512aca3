// Stand-in for the workflow task library's Work (workflow): next(action) steps, end(...) on the main thread,
// onError(...) on the main thread, start() runs it in the background; built on the flow in j.
package workflow;

import workflow.action.Action;
import workflow.action.EndAction;

@SuppressWarnings("unchecked")
public class Work<T> {
    private final j<Void, T> node;

    private Work(j<Void, T> node) {
        this.node = node;
    }

    public static Work<Void> make() {
        return new Work<>(j.a((Void) null));
    }

    public <R> Work<R> next(Action<? super T, ? extends R> action) {
        return new Work<>(node.g(action));
    }

    /** A step that replaces the value with the action's result (e.g. a request's start action). */
    public <R> Work<R> sub(Action<?, ? extends R> action) {
        return new Work<>(node.g((Action<Object, R>) ignored -> ((Action<Object, ? extends R>) action).call(null)));
    }

    public Work<T> next(EndAction<? super T> end) {
        return end(end);
    }

    public Work<T> end(final EndAction<? super T> end) {
        node.e((workflow.a.g<T>) end::end);
        return this;
    }

    public Work<T> onError(final ErrorListener listener) {
        node.a((d) listener::onError);
        return this;
    }

    public void start() {
        node.h();
    }

    public void flow() {
        start();
    }
}
