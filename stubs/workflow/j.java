// Stand-in for the workflow task library's flow (workflow.j, scrambled name the code uses): a chain of steps run one
// after another on a background thread when h() is called. d/g with a mapper map the value, d/g with an end
// listener see it there, e(...) listeners see it on the main thread, a(o) processes and a(n) judges on the main thread (false stops
// quietly), a(h) switches to another flow; a(d) errors on the main thread, a(e)/a(f) errors in the background,
// a(c_2) can cancel the main-thread results and hears onCompleted; h() returns a handle (e) whose f() cancels them too.
package workflow;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import workflow.a.g;
import workflow.a.h;
import workflow.a.n;
import workflow.a.o;
import workflow.a.q;
import workflow.action.Action;

public class j<I, O> {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Object STOP = new Object();

    interface Step {
        Object apply(Object value, Flow flow) throws Throwable;
    }

    /** One run's state: the steps, hooks and listeners shared by every node of the chain. */
    static final class Flow {
        final List<q> startHooks = new ArrayList<>();
        final List<Step> steps = new ArrayList<>();
        final List<d> mainErrors = new ArrayList<>();
        final List<e> errors = new ArrayList<>();
        final List<f> exceptions = new ArrayList<>();
        final List<c_2> hooks = new ArrayList<>();
        Action<Void, ?> start;
        volatile boolean stopped;

        boolean cancelled() {
            if (stopped) {
                return true;
            }
            for (c_2 c : hooks) {
                if (c.cancel()) {
                    return true;
                }
            }
            return false;
        }

        void onMain(final Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                MAIN.post(() -> {
                    if (!cancelled()) {
                        r.run();
                    }
                });
            }
        }

        /** Runs the steps in the calling thread and returns the last value, or STOP. */
        Object runSteps() throws Throwable {
            Object value = start == null ? null : start.call(null);
            for (Step step : steps) {
                value = step.apply(value, this);
                if (value == STOP) {
                    return STOP;
                }
            }
            return value;
        }

        void run() {
            for (q hook : startHooks) {
                onMain(hook::call);
            }
            EXECUTOR.execute(() -> {
                try {
                    if (runSteps() != STOP) {
                        for (c_2 c : hooks) {
                            onMain(c::onCompleted);
                        }
                    }
                } catch (Throwable t) {
                    for (e l : errors) {
                        l.onError(t);
                    }
                    for (f l : exceptions) {
                        l.onException(t);
                    }
                    for (d l : mainErrors) {
                        onMain(() -> l.onError(t));
                    }
                    if (errors.isEmpty() && exceptions.isEmpty() && mainErrors.isEmpty()) {
                        android.util.Log.w("workflow", "flow failed", t);
                    }
                }
            });
        }
    }

    final Flow flow;

    j(Flow flow) {
        this.flow = flow;
    }

    /** A new flow with no value yet. */
    public static j<Void, Void> a() {
        return new j<>(new Flow());
    }

    /** A new flow starting from the value. */
    public static <T> j<Void, T> a(final T value) {
        j<Void, T> node = new j<>(new Flow());
        node.flow.start = v -> value;
        return node;
    }

    /** A new flow starting with the action's result. */
    @SuppressWarnings("unchecked")
    public static <T> j<Void, T> a(final Action<?, T> start) {
        j<Void, T> node = new j<>(new Flow());
        node.flow.start = (Action<Void, T>) start;
        return node;
    }

    /** Fails the running step with the given cause; the flow's error listeners get it. */
    public static RuntimeException a(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        throw new FlowException(cause);
    }

    /** Carries a checked cause out of a step. */
    public static class FlowException extends RuntimeException {
        FlowException(Throwable cause) {
            super(cause);
        }
    }

    public j<I, O> e(q hook) {
        flow.startHooks.add(hook);
        return this;
    }

    @SuppressWarnings("unchecked")
    private <R> j<I, R> step(Step step) {
        flow.steps.add(step);
        return (j<I, R>) this;
    }

    @SuppressWarnings("unchecked")
    public <R> j<I, R> g(final Action<? super O, ? extends R> action) {
        return step((v, fl) -> ((Action<Object, R>) action).call(v));
    }

    public <R> j<I, R> d(Action<? super O, ? extends R> action) {
        return g(action);
    }

    /** Maps the value on the main thread (e.g. a start step that shows a dialog). */
    @SuppressWarnings("unchecked")
    public <R> j<I, R> e(final Action<? super O, ? extends R> action) {
        return step((v, fl) -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return ((Action<Object, R>) action).call(v);
            }
            final Object[] out = new Object[1];
            final Throwable[] err = new Throwable[1];
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            MAIN.post(() -> {
                try {
                    out[0] = ((Action<Object, R>) action).call(v);
                } catch (Throwable t) {
                    err[0] = t;
                } finally {
                    done.countDown();
                }
            });
            done.await();
            if (err[0] != null) {
                throw err[0];
            }
            return out[0];
        });
    }

    @SuppressWarnings("unchecked")
    public j<I, O> g(final g<? super O> end) {
        return step((v, fl) -> {
            ((g<Object>) end).end(v);
            return v;
        });
    }

    public j<I, O> d(g<? super O> end) {
        return g(end);
    }

    @SuppressWarnings("unchecked")
    public j<I, O> e(final g<? super O> end) {
        return step((v, fl) -> {
            fl.onMain(() -> ((g<Object>) end).end(v));
            return v;
        });
    }

    @SuppressWarnings("unchecked")
    public j<I, O> e(final o<? super O> process) {
        return step((v, fl) -> {
            fl.onMain(() -> ((o<Object>) process).process(v));
            return v;
        });
    }

    @SuppressWarnings("unchecked")
    public j<I, O> a(final o<? super O> process) {
        return step((v, fl) -> {
            ((o<Object>) process).process(v);
            return v;
        });
    }

    public j<I, O> d(o<? super O> process) {
        return a(process);
    }

    /** Judges the value on the main thread (a screen's judge tells the user why it refuses). */
    @SuppressWarnings("unchecked")
    public j<I, O> a(final n<? super O> judge) {
        return (j<I, O>) e((Action<Object, Object>) v -> ((n<Object>) judge).judge(v) ? v : STOP);
    }

    @SuppressWarnings("unchecked")
    public <R> j<I, R> a(final h<? super O, R> sw) {
        return step((v, fl) -> {
            j<?, R> next = ((h<Object, R>) sw).onCase(v, (j<Void, Object>) (j<?, ?>) this);
            return next == null ? STOP : next.flow.runSteps();
        });
    }

    public j<I, O> a(d listener) {
        if (listener != null) {
            flow.mainErrors.add(listener);
        }
        return this;
    }

    public j<I, O> a(e listener) {
        if (listener != null) {
            flow.errors.add(listener);
        }
        return this;
    }

    public j<I, O> a(f listener) {
        if (listener != null) {
            flow.exceptions.add(listener);
        }
        return this;
    }

    public j<I, O> a(c_2 hook) {
        if (hook != null) {
            flow.hooks.add(hook);
        }
        return this;
    }

    /** Starts the flow; the handle's f() cancels what it has not yet delivered on the main thread. */
    public e h() {
        flow.run();
        return new e() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void f() {
                flow.stopped = true;
            }
        };
    }
}
