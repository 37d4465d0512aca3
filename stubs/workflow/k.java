// Stand-in for the workflow task library's second flow entry, under the scrambled name the code uses (workflow.k):
// k.a() starts a flow like j.a().
package workflow;

public class k {
    public static j<Void, Void> a() {
        return j.a();
    }
}
