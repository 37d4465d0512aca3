/*
 * Common header of the server responses parsed in this package. parseHeader requires protocol and
 * version and throws JSONException without them. It also copies the degrade flag and timeout into
 * static StatusManager fields, so parsing any response changes shared connection settings.
 */
package com.milavan.wireless.cdss.data.response;

import com.milavan.wireless.cdss.core.channel.StatusManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData<T> implements Serializable {

    /**服务器响应活跃数据时的标识**/
    public static final int SOURCE_ACTIVE_PUSH = 1;

    public String protocol;
    public String version;
    public ResponseContent<T> content;
    // 是否允许降级长链接到短链接
    public int allow_short_conn = 1;
    // 允许和禁止降级的sc_timeout
    public int sc_timeout;

    public int source;

    private static final int ALLOW_SHOW_CONN = 1;
    private static final int NOT_ALLOW_SHOW_CONN = 2;

    public void parseHeader(JSONObject jsonObject) throws JSONException {
        protocol = jsonObject.getString("protocol");
        version = jsonObject.getString("version");
        // A missing allow_short_conn counts as 1; any value other than 1 or 2 leaves
        // StatusManager.canDegrade unchanged.
        allow_short_conn = jsonObject.optInt("allow_short_conn", 1);
        source = jsonObject.optInt("source");
        // setAllowShortConn
        if (allow_short_conn == ALLOW_SHOW_CONN) {
            StatusManager.canDegrade = true;
        } else if (allow_short_conn == NOT_ALLOW_SHOW_CONN) {
            StatusManager.canDegrade = false;
        }
        sc_timeout = jsonObject.optInt("sc_timeout");
        // sc_timeout is in seconds, so 30 becomes 30000 ms; zero, negative or missing values keep
        // the previous timeout.
        if (sc_timeout > 0) {
            StatusManager.timeoutMillis = sc_timeout * 1000;
        }

    }
}
