// Stand-in for the workflow task library's Workflow (workflow): submit(start) then(...) setErrorListener(...)
// setCancelable(...) execute(); built on the flow in j.
package workflow;

import workflow.a.OnEndListener;
import workflow.action.StartAction;

public class Workflow {
    private static final Workflow sInstance = new Workflow();

    public static Workflow instance() {
        return sInstance;
    }

    public <T> Flow<T> submit(StartAction<T> start) {
        return new Flow<>(j.a((workflow.action.Action<?, T>) start));
    }

    public static class Flow<T> {
        private final j<Void, T> node;

        Flow(j<Void, T> node) {
            this.node = node;
        }

        public Flow<T> then(final OnEndListener<? super T> listener) {
            node.e((workflow.a.g<T>) listener::end);
            return this;
        }

        public Flow<T> setErrorListener(final OnErrorListener listener) {
            node.a((d) listener::onError);
            return this;
        }

        public Flow<T> setCancelable(c_2 cancelable) {
            node.a(cancelable);
            return this;
        }

        public void execute() {
            node.h();
        }
    }
}
