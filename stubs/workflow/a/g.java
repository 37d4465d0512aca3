// Stand-in for the workflow task library's end listener, under the scrambled name the code uses (workflow.a.g).
package workflow.a;

public interface g<T> extends OnEndListener<T> {

    /** Hands the value to end, for callers that invoke the listener directly. */
    default void call(T result) {
        end(result);
    }
}
