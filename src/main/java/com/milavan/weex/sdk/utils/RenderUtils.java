/*
 * Starts rendering a Weex page into a WXSDKInstance, either from a JS bundle read from the local
 * file system or by letting the SDK fetch a bundle URL. Each entry point first makes sure the
 * options map carries a "bundleUrl" entry, defaulting it to the given address while keeping any
 * value the caller already set. The local variants turn the address into a file path with
 * assembleFilePath, read the file fully with loadLocalFile, and pass the text to render. The page
 * variants size the view to the display and use APPEND_ASYNC.
 */
package com.milavan.weex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class RenderUtils {


    private static final String TAG = "WeexRender";

    public static void renderWXJSByLocal(WXSDKInstance instance, Activity context, String id,
                                         String interfaceName, Map<String, Object> jsData, String tparams,
                                         int width, int height, WXRenderStrategy wxRenderStrategy) {
        // A null map is replaced, so callers may omit it; a map that is passed in gets the
        // bundleUrl entry added in place.
        if (jsData == null) {
            jsData = new HashMap<String, Object>();
        }
        if (!jsData.containsKey("bundleUrl")) {
            jsData.put("bundleUrl", interfaceName);
        }
        Uri uri = Uri.parse(interfaceName);
        if (uri != null) {
            // If the file cannot be read, loadLocalFile returns an empty string, and a null
            // context gives null; either one is passed on to render unchanged.
            String JS = loadLocalFile(assembleFilePath(uri), context);
            instance.render(id, JS, jsData, tparams, width, height, wxRenderStrategy);
        }


    }

    public static void renderPageByLocal(WXSDKInstance instance, String pageName, AppCompatActivity activity, String localJsBundleUrl) {
        renderPageByLocal(instance, pageName, activity, localJsBundleUrl, null);
    }

    public static void renderPageByLocal(WXSDKInstance instance, String pageName, AppCompatActivity activity, String localJsBundleUrl, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        if (!params.containsKey("bundleUrl")) {
            params.put("bundleUrl", localJsBundleUrl);
        }

        Uri uri = Uri.parse(localJsBundleUrl);
        if (uri != null) {
            String JS = loadLocalFile(assembleFilePath(uri),
                    (Context) activity);
            instance.render(pageName, JS, params, null,
                    ScreenUtil.getDisplayWidth(activity),
                    ScreenUtil.getDisplayHeight(activity),
                    WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public static void renderPageByURL(WXSDKInstance instance, String pageName, AppCompatActivity activity, String url) {
        renderPageByURL(instance, pageName, activity, url, null);
    }

    public static void renderPageByURL(WXSDKInstance instance, String pageName, AppCompatActivity activity, String url, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        if (!params.containsKey("bundleUrl")) {
            params.put("bundleUrl", url);
        }
        // No local read happens here: the SDK loads the bundle from url itself.
        instance.renderByUrl(pageName, url, params, null, ScreenUtil.getDisplayWidth(activity), ScreenUtil.getDisplayHeight(activity), WXRenderStrategy.APPEND_ASYNC);
    }


    private static String loadLocalFile(String localJsBundle, Context context) {
        InputStream stream = null;
        String result = null;
        // Null input returns null, while a read failure returns an empty string, so callers can
        // tell the two cases apart.
        if (localJsBundle == null) {
            return result;
        }

        if (context == null) {
            return result;
        }
        try {
            stream = new FileInputStream(localJsBundle);
            // available() is only a size hint for the builder; the loop reads 2048 chars at a time
            // until end of stream, decoding with the platform default charset.
            StringBuilder out = new StringBuilder(stream.available() + 10);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream));
            char[] buffer = new char[2048];
            int numRead;
            while ((numRead = reader.read(buffer)) > 0) {
                out.append(buffer, 0, numRead);
            }

            reader.close();
            result = out.toString();
        } catch (IOException e) {
            Log.w(TAG, e);
            result = "";
        } finally {
            // Closing the stream again after reader.close() is harmless, and it also covers the
            // case where reading threw before the reader was closed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
        }

        return result;
    }

    private static String assembleFilePath(Uri ui) {
        if (ui != null) {
            String path = ui.getPath();
            if (path != null) {
                return ui.getPath().replaceFirst("/", "");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

}
