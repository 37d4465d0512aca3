// Stand-in for the mtop gateway SDK (mtopsdk.network.domain.Response): the HTTP response headers of one gateway call.
package mtopsdk.network.domain;

import java.util.List;
import java.util.Map;

public class Response {
    public Map<String, List<String>> headers;
}
