// Stand-in for the workflow task library's exception listener, under the scrambled name the code uses (workflow.f).
package workflow;

public interface f {
    void onException(Throwable t);
}
