/*
 * Captures a rectangle of a Flutter-rendered Weex v2 page into an image file and reports the file
 * path to the page. The rectangle is converted from dp to pixels, the first FlutterView under the
 * activity's decor view is found, and the renderer's bitmap is cropped. The crop is saved to the
 * directory and file name taken from a Uri supplied by BitmapUtils. When saveToLocal is true,
 * storage permissions are requested and the saved file is inserted into the media store on a
 * background executor; the callback does not wait for that insert.
 */
package com.milavan.sdk.common.weexv2.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.provider.MediaStore;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.camera.FileUtils;
import com.milavan.sdk.common.util.Log;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import io.unicorn.embedding.android.FlutterView;

import workflow.Global;

public class WX2ScreenshotModule extends MUSModule {

    public WX2ScreenshotModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * The callback gets {success:false, errorMsg} or {success:true, data:{imgPath}}. Any throwable
     * that reaches the outer catch is printed and reported as {success:false, errorMsg}.
     */
    @MUSMethod
    public void screenshotOnRect(JSONObject object, final boolean saveToLocal, final MUSCallback callback) {
        try {
            final JSONObject returnObject = new JSONObject();

            // System density converts the dp rectangle to pixels, and the cast truncates. For
            // example, x 10.5 at density 3 gives left 31, and width 33.5 gives 100.
            final double density = Resources.getSystem().getDisplayMetrics().density;
            // A missing coordinate cannot be unboxed to float, and the resulting exception is
            // reported through the outer catch.
            float x = object.getFloat("x");
            float y = object.getFloat("y");
            float w = object.getFloat("width");
            float h = object.getFloat("height");
            final int left = (int) (x * density);
            final int top = (int) (y * density);
            final int width = (int) (w * density);
            final int height = (int) (h * density);

            // The UI context must be an Activity. Any other context throws here and is reported as
            // an error.
            View decViewView = ((Activity) getInstance().getUIContext()).getWindow().getDecorView();
            FlutterView flutterView = findFlutterView(decViewView);
            if (flutterView == null) {
                Log.e("WX2ScreenshotModule", "find flutterView failed");
                returnObject.put("success", false);
                returnObject.put("errorMsg", "find flutterView failed");
                if (callback != null) {
                    callback.invoke(returnObject);
                }
                return;
            }

            Bitmap originImage = flutterView.getAttachedFlutterEngine().getRenderer().getBitmap();
            // The crop must lie inside the rendered bitmap and have positive width and height;
            // otherwise createBitmap throws and the outer catch reports it.
            final Bitmap bitmap = Bitmap.createBitmap(originImage, left, top, width, height);

            Uri uri = BitmapUtils.getUri(getInstance().getUIContext(), true);
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                Log.e("WX2ScreenshotModule", "get bitmap uri failed");
                returnObject.put("success", false);
                returnObject.put("errorMsg", "get bitmap uri failed");
                if (callback != null) {
                    callback.invoke(returnObject);
                }
                return;
            }
            String fileName = "";
            // Splits the Uri path into a directory and a file name. For example, "/a/b/shot.jpg"
            // gives path "/a/b" and file name "shot.jpg". Without a slash, the file name stays
            // empty and the whole string is used as the directory.
            int lastSlash = path.lastIndexOf("/");
            if (lastSlash != -1) {
                fileName = path.substring(lastSlash + 1);
                path = path.substring(0, lastSlash);
            }
            final String finalFileName = fileName;
            // The path returned by FileUtils.save is used both as imgPath in the response and as
            // the source for the media-store insert.
            final String finalPath = FileUtils.save(bitmap, path, fileName);

            Log.e("dev_logger", "save success: " + finalPath);

            JSONObject dataObject = new JSONObject();
            dataObject.put("imgPath", finalPath);
            returnObject.put("data", dataObject);
            returnObject.put("success", true);

            if (saveToLocal) {
                PermissionTrigger trigger = new PermissionTrigger();
                trigger.setPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                trigger.setFailTip("获取权限失败，请去设置存储权限！");
                PermissionChecker.doCheckAndRequest(getInstance().getUIContext(), trigger, new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean granted, PermissionTrigger permissionTrigger) {
                        // The insert and the scan broadcast run on the global executor, off the
                        // calling thread.
                        Global.getGlobalExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MediaStore.Images.Media.insertImage(getInstance().getUIContext().getContentResolver(),
                                            finalPath, finalFileName, null);
                                    // 最后通知图库更新
                                    getInstance().getUIContext().sendBroadcast(
                                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                } catch (Exception e) {
                                    // Errors in the background insert are only printed, because
                                    // the response has already been built and does not reflect
                                    // them.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }

            // Success is reported once the file is saved, whether or not saveToLocal was set.
            if (callback != null) {
                callback.invoke(returnObject);
            }

        } catch (Throwable throwable) {
            // Catching Throwable also turns errors raised during bitmap work into an error
            // response. errorMsg holds the throwable's toString form.
            throwable.printStackTrace();
            if (callback != null) {
                JSONObject errorObject = new JSONObject();
                errorObject.put("success", false);
                errorObject.put("errorMsg", String.valueOf(throwable));
                callback.invoke(errorObject);
            }
        }
    }

    /**
     * Searches depth first, in child order, and returns the first FlutterView found. It returns
     * null when the tree has none or when a traversal step throws.
     */
    private FlutterView findFlutterView(View viewGroup) {
        try {
            if (viewGroup instanceof FlutterView) {
                return (FlutterView) viewGroup;
            }
            if (viewGroup instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) viewGroup).getChildCount(); i++) {
                    FlutterView flutterView = findFlutterView(((ViewGroup) viewGroup).getChildAt(i));
                    if (flutterView != null) {
                        return flutterView;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
