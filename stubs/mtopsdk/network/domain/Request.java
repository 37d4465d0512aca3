// Stand-in for the mtop gateway SDK (mtopsdk.network.domain.Request): the HTTP request built for one gateway call.
package mtopsdk.network.domain;

import java.util.Map;

public class Request {
    public String method;
    public Map<String, String> headers;
}
