// Stand-in for the workflow task library's Action (workflow.action): one step from an input to a result; a stand-in.
package workflow.action;

public interface Action<P, R> {
    R call(P p);
}
