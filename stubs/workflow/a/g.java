// Stand-in for the workflow task library's end listener, under the scrambled name the code uses (workflow.a.g).
package workflow.a;

public interface g<T> extends OnEndListener<T> {
}
