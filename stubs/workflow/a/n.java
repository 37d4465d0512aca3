// Stand-in for the workflow task library's judge step, under the scrambled name the code uses (workflow.a.n): the
// flow stops quietly when judge answers false.
package workflow.a;

public interface n<T> {
    boolean judge(T value);
}
