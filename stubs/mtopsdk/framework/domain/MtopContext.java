// Stand-in for the mtop gateway SDK (mtopsdk.framework.domain.MtopContext): one call as the filters see it (b, c, f are the scrambled names of request, response, apiID).
package mtopsdk.framework.domain;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;

public class MtopContext {
    public Mtop mtopInstance;
    public MtopRequest mtopRequest;
    public MtopResponse mtopResponse;
    public Request networkRequest;
    public Response networkResponse;
    public ApiID apiID = new ApiID();
    public MtopRequest b;
    public MtopResponse c;
    public ApiID f = apiID;

    public void setRequest(MtopRequest request) {
        mtopRequest = request;
        b = request;
    }

    public void setResponse(MtopResponse response) {
        mtopResponse = response;
        c = response;
    }
}
