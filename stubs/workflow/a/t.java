// Stand-in for the workflow task library's start step, under the scrambled name the code uses (workflow.a.t).
package workflow.a;

import workflow.action.StartAction;

public abstract class t<T> extends StartAction<T> {
}
