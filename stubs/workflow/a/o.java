// Stand-in for the workflow task library's process step, under the scrambled name the code uses (workflow.a.o):
// sees the value and passes it on unchanged.
package workflow.a;

public interface o<T> {
    void process(T value);
}
