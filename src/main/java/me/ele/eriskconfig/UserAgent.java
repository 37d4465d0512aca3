/*
 * Builds the User-Agent header value from device Build fields, the app version, an optional client
 * id and a system property, passing most parts through removeSpace.
 */
package me.ele.eriskconfig;

import android.os.Build;
import android.text.TextUtils;

@SuppressWarnings("deprecation")
public class UserAgent {

    private UserAgent() {}

    private static String removeSpace(String raw) {
        return raw.replaceAll(JavaFog.decode(""), JavaFog.decode(""));
    }

    /**
     * Static and synchronized, so concurrent callers build their strings one at a time. The client
     * id part is added only when the id is non-null and non-empty, and line breaks are removed
     * from the final string.
     */
    public synchronized static String get(String version, String clientId) {
        StringBuffer sbUserAgent = new StringBuffer();
        sbUserAgent.append(JavaFog.decode("")).append(removeSpace(Build.MODEL)).append(JavaFog.decode("")).append(removeSpace(Build.PRODUCT))
                .append(JavaFog.decode("")).append(removeSpace(Build.VERSION.RELEASE)).append(JavaFog.decode("")).append(removeSpace(Build.DISPLAY))
                .append(" ").append(JavaFog.decode("")).append(JavaFog.decode("")).append(version);
        if (!TextUtils.isEmpty(clientId)) {
            sbUserAgent.append(JavaFog.decode(""));
            sbUserAgent.append(clientId);
            sbUserAgent.append(JavaFog.decode(""));
        }
        sbUserAgent.append(JavaFog.decode(""))
                .append(removeSpace(System.getProperty(JavaFog.decode(""))))
                .append(JavaFog.decode("")).append(Build.VERSION.SDK_INT);

        return sbUserAgent.toString().replace("\n", "");
    }
}
