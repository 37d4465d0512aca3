// Stand-in for the Bugtags okhttp2 instrumentation (io.bugtags.agent.instrumentation.okhttp2): hands on to okhttp 2 unchanged.
package io.bugtags.agent.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class OkHttp2Instrumentation {
    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
