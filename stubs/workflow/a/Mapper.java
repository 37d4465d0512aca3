// Stand-in for the workflow task library's Mapper (workflow.a); a stand-in.
package workflow.a;

import workflow.action.Action;

public interface Mapper<T, R> extends Action<T, R> {
}
