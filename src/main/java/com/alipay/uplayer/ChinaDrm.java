/*
 * Lazily creates one process-wide instance. On construction it copies selected DRM data files from
 * the app's assets into the app data directory. It then initialises a native library with that
 * directory, a small device-info JSON and the application context. startup and shutdown forward to
 * native code, and startup passes the same path and a freshly built JSON. The files are copied
 * before native_init receives the directory.
 */
package com.alipay.uplayer;

import android.content.Context;
import android.os.Build;

import com.alipay.player.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChinaDrm {

    private static ChinaDrm ourInstance = null;

    private static String TAG = ChinaDrm.class.getSimpleName();

    /**
     * The context from the first call is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static ChinaDrm getInstance(Context context) {
        if (null == ourInstance) {
            ourInstance = new ChinaDrm(context);
        }
        return ourInstance;
    }

    private Context mContext;

    private String mSecurePath;

    private DeviceInfo2 mDeviceInfo;

    private ChinaDrm(Context context) {
        mContext = context;
        String mPackageName = mContext.getPackageName();
        // The trailing slash is added here and copyConfigFiles appends another, so targets look
        // like dataDir//acv.dat, which Linux paths treat as a single separator.
        mSecurePath = mContext.getApplicationInfo().dataDir + "/";
        mDeviceInfo = new DeviceInfo2();
        copyConfigFiles(mContext, mSecurePath);
        native_init(mSecurePath, mDeviceInfo.toJson(), mContext.getApplicationContext());
    }

    private final class DeviceInfo2 {
        private String deviceModel = "";
        private String osName = "";
        private String osVersion = "";

        DeviceInfo2() {
            deviceModel = Build.MODEL;
            osName = "Android Phone";
            osVersion = Build.VERSION.RELEASE;
        }

        public final String toJson() {
            // Values are joined by plain concatenation; for example, model Pixel 7 and release 14
            // give {"DMDeviceModel":"Pixel 7","DMOS":"Android Phone","DMOSVersion":"14"}.
            String json = "{\"DMDeviceModel\":\"" + deviceModel + "\"," + "\"DMOS\":\"" + osName + "\","
                    + "\"DMOSVersion\":\"" + osVersion + "\"}";

            return json;
        }
    }


    private void copyConfigFiles(Context context, String path) {
        String[] assetFiles = null;
        try {
            assetFiles = context.getAssets().list("data");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        if (null != assetFiles) {
            for (String asset_file_name : assetFiles) {
                // Only assets under data whose names begin with acv.dat or cdrm_config.dat are
                // copied; if listing fails, assetFiles stays null and nothing is copied.
                if (asset_file_name.startsWith("acv.dat") || asset_file_name.startsWith("cdrm_config.dat")) {
                    String asset_file_path = "data/" + asset_file_name;
                    String target_file_path = new StringBuilder(path).append("/").append(asset_file_name).toString();
                    try {
                        copyFile(context, asset_file_path, target_file_path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    private void copyFile(Context context, String assetFilePath, String targetFilePath) throws IOException {
        Logger.d(TAG, "copy file " + assetFilePath + " to " + targetFilePath);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetFilePath);
            fos = new FileOutputStream(targetFilePath);

            byte[] buffer = new byte[4 * 1024];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                is.close();
            }
            if (null != fos) {
                fos.close();
            }
        }
    }


    public int startup() {
        return native_startup(mSecurePath, mDeviceInfo.toJson());
    }


    public int shutdown() {
        return native_shutdown();
    }

    private native int native_init(String path, String deviceInfo, Context context);


    private native int native_startup(String path, String deviceInfo);

    private native int native_shutdown();
}
