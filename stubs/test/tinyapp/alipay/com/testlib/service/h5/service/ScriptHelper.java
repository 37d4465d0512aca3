/** Stand-in for the test library's ScriptHelper (test.tinyapp.alipay.com.testlib.service.h5.service): reads a script that ships as a raw resource of the app; the script sets up its own global (varName), so the text is returned as it is. */
package test.tinyapp.alipay.com.testlib.service.h5.service;

import android.util.Log;

import com.alipay.mobile.nebula.util.H5Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScriptHelper {
    private static final String TAG = "ScriptHelper";

    /** The script's text, or null when the resource can't be read. */
    public static String loadScript(String appId, int rawRes, String varName) {
        try (InputStream in = H5Utils.getContext().getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "script " + varName + " of " + appId + " not read", e);
            return null;
        }
    }
}
