// Stand-in for the workflow task library's RequestManager (workflow): request(start) map(...) onSuccess(...)
// onError(...) onComplete(...) execute(); results on the main thread; built on the flow in j.
package workflow;

import workflow.a.Mapper;
import workflow.a.SuccessAction;
import workflow.action.StartAction;

public class RequestManager {
    private static final RequestManager sInstance = new RequestManager();

    public static RequestManager getInstance() {
        return sInstance;
    }

    public <T> Request<T> request(StartAction<T> start) {
        return new Request<>(j.a((workflow.action.Action<?, T>) start));
    }

    public static class Request<T> {
        private final j<Void, T> node;

        Request(j<Void, T> node) {
            this.node = node;
        }

        public <R> Request<R> map(Mapper<? super T, ? extends R> mapper) {
            return new Request<>(node.g(mapper));
        }

        public Request<T> onSuccess(final SuccessAction<? super T> action) {
            node.e((workflow.a.g<T>) action::end);
            return this;
        }

        public Request<T> onError(final ErrorAction action) {
            node.a((d) action::onError);
            return this;
        }

        public Request<T> onComplete(final CompleteAction action) {
            node.a(new c_2() {
                @Override
                public void onCompleted() {
                    action.onCompleted();
                }
            });
            return this;
        }

        public void execute() {
            node.h();
        }
    }
}
