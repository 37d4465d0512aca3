/*
 * Opens raw resources that belong to a named bundle of the app framework, using the
 * bundle-specific Resources from the launcher's bundle context.
 */
package test.tinyapp.alipay.com.testlib.util;

import android.content.res.Resources;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.InputStream;

public class ResourceUtil {

    /**
     * Returns null if the bundle lookup or the open throws; otherwise the caller owns the stream
     * and must close it.
     */
    public static InputStream openRawResource(String bundleName, int id) {
        InputStream is = null;
        try {
            Resources resource = getResourcesByBundle(bundleName);
            is = resource.openRawResource(id);
        } catch (Throwable t) {
            Log.e("ResourceUtil", t.getMessage());
        }
        return is;
    }

    public static Resources getResourcesByBundle(String bundleId) {
        return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleId);
    }

}
