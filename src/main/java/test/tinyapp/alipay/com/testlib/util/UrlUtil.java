/*
 * Static helpers that strip the query and fragment from a URL and compare the hosts of two URLs.
 */
package test.tinyapp.alipay.com.testlib.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtil {
    private UrlUtil() {}

    /**
     * 删除url的查询参数和片段部分
     */
    public static String stripQuery(String url) {
        String result = "";
        try {
            URI uri = new URI(url);
            result = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null).toString();
        } catch (URISyntaxException e) {
            // Malformed input gives an empty string rather than an exception.
            result = "";
        }
        return result;
    }

    public static boolean isDifferentHost(String url1, String url2) {
        Uri parsedUrl1 = Uri.parse(url1);
        Uri parsedUrl2 = Uri.parse(url2);
        // TextUtils.equals treats two null hosts as equal, so two host-less URLs are not reported
        // as different.
        return !TextUtils.equals(parsedUrl1.getHost(), parsedUrl2.getHost());
    }
}
