// Stand-in for the workflow task library's switch step, under the scrambled name the code uses (workflow.a.h): picks
// the flow that continues from the value; that flow's result goes on.
package workflow.a;

import workflow.j;

public interface h<T, R> {
    j<?, R> onCase(T data, j<Void, T> upstream);
}
