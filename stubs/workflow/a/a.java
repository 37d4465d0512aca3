// Stand-in for the workflow task library's mapper step, under the scrambled name the code uses (workflow.a.a): R call(T).
package workflow.a;

import workflow.action.Action;

public interface a<T, R> extends Action<T, R> {
}
