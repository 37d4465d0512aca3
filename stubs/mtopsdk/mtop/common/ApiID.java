// Stand-in for the mtop gateway SDK (mtopsdk.mtop.common.ApiID): handle of one call in flight.
package mtopsdk.mtop.common;

public class ApiID {
    private Object call;

    public Object getCall() { return call; }
    public void setCall(Object call) { this.call = call; }
}
