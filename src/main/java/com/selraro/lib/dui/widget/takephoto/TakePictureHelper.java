/*
 * Gets a photo from the gallery or the camera after asking for permissions, shrinks it into a
 * small base64 JPEG data URI and reports it through TakePictureCallback. selectPicture and
 * takePicture both pass a file path to processBitmap, the only place that calls finish.
 * uploadPicture compresses a batch of local files, uploads each one with the client from
 * DuiManager and merges the results into one JSON summary. deletePictures removes local files on
 * the Daemon handler, and the two preview methods open image viewers. Before launching another
 * activity, a TakePictureEvent(false) is posted, and a TakePictureEvent(true) is posted when the
 * result returns.
 */
package com.selraro.lib.dui.widget.takephoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.selraro.lib.activitycallback.InlineActivityResult;
import com.selraro.lib.activitycallback.Result;
import com.selraro.lib.activitycallback.callbacks.ActivityResultListener;
import com.selraro.lib.dui.widget.DuiManager;
import com.selraro.lib.dui.widget.event.TakePictureEvent;
import com.selraro.lib.dui.widget.util.Daemon;
import com.selraro.lib.dui.widget.util.IOssUploadClient;
import com.selraro.lib.dui.widget.util.PermissionCheckerUtil;
import com.weldaro.phone.android.mobilesdk.common_util.Base64;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TakePictureHelper {

    /**
     * takePicture sets this just before opening the camera, and its onSuccess listener reads it
     * back. Because the field is static, a later call overwrites it before an earlier listener
     * runs, and that listener then reads the newer path.
     */
    private static String currentPhotoPath; //当前拍照路径

    /**
     * 相册选择相片
     *
     * @param activity
     * @param callback
     */
    public static void selectPicture(final FragmentActivity activity, final TakePictureCallback callback) {
        // Only storage permission is checked here. If it is denied, the caller gets cancel, not
        // error.
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("获取权限失败，请去设置访问存储权限！");
        trigger.setDesc("\"菜鸟点我达\"需要访问您的相册，方便您在收派作业、更新头像、更新代收点、反馈问题时上传照片。");
        PermissionChecker.doCheckAndRequest(activity, trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean hasGrantedPerm, PermissionTrigger trigger) {
                if (hasGrantedPerm) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The false event sent before leaving is matched by a true event in both
                    // onSuccess and onFailed. Listeners therefore see every launch closed,
                    // whatever its outcome.
                    EventBus.getDefault().post(new TakePictureEvent(false));
                    InlineActivityResult.startForResult(activity, intent, new ActivityResultListener() {
                        @Override
                        public void onSuccess(Result result) {
                            EventBus.getDefault().post(new TakePictureEvent(true));
                            // result.getData() is the returned Intent. A missing Intent and a
                            // missing Uri both fall through to the error call below, not to
                            // cancel.
                            if (result.getData() != null) {
                                Uri uri = result.getData().getData();
                                if (uri != null) {
                                    // FileUtils.getPath turns the picked content Uri into a file
                                    // path, because processBitmap hands a path to Tiny.
                                    processBitmap(FileUtils.getPath(activity, uri), callback);
                                    return;
                                }
                            }
                            callback.error("选择图片失败，请稍后重试!");
                        }

                        @Override
                        public void onFailed(Result result) {
                            EventBus.getDefault().post(new TakePictureEvent(true));
                            callback.cancel();
                        }
                    });
                } else {
                    callback.cancel();
                }
            }
        });
    }

    /**
     * 拍照获取
     *
     * @param activity
     * @param callback
     */
    public static void takePicture(final FragmentActivity activity, final TakePictureCallback callback) {
        // The camera permission is handled first. When it is granted, the method calls itself,
        // passes this check and goes on to the storage request, so the user is asked for the two
        // permissions one after the other.
        if (!PermissionCheckerUtil.selfPermissionGranted(activity, Manifest.permission.CAMERA)) {
            String[] perms = new String[]{Manifest.permission.CAMERA};
            PermissionTrigger trigger = new PermissionTrigger();
            trigger.setPerms(perms);
            trigger.setFailTip("获取权限失败，请去设置相机权限！");
            trigger.setDesc("\"菜鸟点我达\"需要访问您的相机，方便您拍照反馈问题，以及拍照上传头像或代收点照片。");
            PermissionChecker.doCheckAndRequest(activity, trigger, new IPermissionCheck() {
                @Override
                public void onCheckResult(boolean hasGrantedPerm, PermissionTrigger trigger) {
                    if (hasGrantedPerm) {
                        takePicture(activity, callback);
                    } else {
                        callback.cancel();
                    }
                }
            });
            return;
        }
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("获取权限失败，请去设置访问存储权限！");
        trigger.setDesc("\"菜鸟点我达\"需要访问您的相册，方便您在收派作业、更新头像、更新代收点、反馈问题时上传照片。");
        PermissionChecker.doCheckAndRequest(activity, trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean hasGrantedPerm, PermissionTrigger trigger) {
                if (hasGrantedPerm) {
                    try {
                        // Capture only goes ahead when external storage is mounted. Otherwise the
                        // caller gets error, not cancel.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "dwd_photo");
                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdirs();
                            }
                            // The file name is the current time in milliseconds. For example,
                            // 1700000000000 gives .../dwd_photo/1700000000000.jpg, so captures
                            // made at different milliseconds get different files.
                            currentPhotoPath = mediaStorageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,  //判断是否为Android 7及以上
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                            FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(currentPhotoPath)) : Uri.fromFile(new File(currentPhotoPath)));
                            EventBus.getDefault().post(new TakePictureEvent(false));
                            InlineActivityResult.startForResult(activity, intent, new ActivityResultListener() {
                                @Override
                                public void onSuccess(Result result) {
                                    EventBus.getDefault().post(new TakePictureEvent(true));
                                    // currentPhotoPath is read when the camera returns, not
                                    // captured when the camera was launched. The path used is
                                    // whatever the field holds at that moment.
                                    processBitmap(currentPhotoPath, callback);
                                }

                                @Override
                                public void onFailed(Result result) {
                                    EventBus.getDefault().post(new TakePictureEvent(true));
                                    callback.cancel();
                                }
                            });
                        } else {
                            callback.error("内存卡不存在");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.error("内存卡异常，请检查后重试!");
                    }
                } else {
                    callback.cancel();
                }
            }
        });
    }

    /**
     * Decodes the image at path under a 200 by 200 bound with ARGB_4444, which uses two bytes per
     * pixel. It then re-encodes the bitmap as JPEG at quality 80. The map it produces holds the
     * source path under "path" and the encoded thumbnail under "base64".
     */
    private static void processBitmap(final String path, final TakePictureCallback callback) {
        Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
        options.width = 200;
        options.height = 200;
        options.config = Bitmap.Config.ARGB_4444;
        Tiny.getInstance().source(path).asBitmap()
                .withOptions(options)
                .compress(new BitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap) {
                        // If Tiny reports failure or returns no bitmap, the caller gets the
                        // generic image-processing error.
                        if (isSuccess && bitmap != null) {
                            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                            Map<String, Object> data = new HashMap<>(2);
                            data.put("path", path);
                            // The data URI prefix lets the string be used directly as an image
                            // source, with no further decoding by the receiver.
                            data.put("base64", "data:image/jpg;base64," + Base64.encode(outStream.toByteArray()));
                            callback.finish(data);
                        } else {
                            callback.error("图片处理异常，请稍后重试!");
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param params
     * @return
     */
    public static Observable<JSONObject> uploadPicture(Map<String, Object> params) {
        // The "urls" entry is read as a JSON array and round-tripped through JSON text to get a
        // plain String array.
        String jsonStr = new JSONObject(params).getJSONArray("urls").toJSONString();
        final String[] urls = JSON.parseObject(jsonStr, String[].class);
        // An empty or null list returns a single object at once, with result set to the boolean
        // false. The normal path below sets result to the strings "success" or "error" instead.
        if (urls == null || urls.length == 0) {
            JSONObject result = new JSONObject();
            result.put("result", false);
            return Observable.just(result);
        }
        final Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.config = Bitmap.Config.ARGB_4444;
        // Each file is compressed against a size limit of 100, using the same ARGB_4444 config as
        // processBitmap.
        options.size = 100;
        // Compression only starts when someone subscribes. The stream emits the whole array of
        // compressed paths once and then completes, or signals onError if batch compression fails.
        return Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(final ObservableEmitter<String[]> emitter) throws Exception {
                Tiny.getInstance().source(urls).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                    @Override
                    public void callback(boolean isSuccess, String[] outfile) {
                        if (isSuccess && outfile != null) {
                            emitter.onNext(outfile);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception("图片压缩失败!"));
                        }
                    }
                });
            }
        }).flatMap(new Function<String[], ObservableSource<JSONObject>>() {
            @Override
            public ObservableSource<JSONObject> apply(@NonNull String[] compressedFiles) {
                final IOssUploadClient ossUploadClient = DuiManager.ossUploadClient();
                // The loop runs over the compressed output paths, not the original urls. The
                // "path" in each per-file result is therefore the compressed file's path.
                List<Observable<JSONObject>> list = new ArrayList<>(urls.length);
                for (final String u : compressedFiles) {
                    list.add(Observable.create(new ObservableOnSubscribe<JSONObject>() {
                        @Override
                        public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                            // A failed upload still emits an item, with isUpload false, instead of
                            // calling onError. Every file then produces exactly one item, so zip
                            // can still combine them and one failure does not end the whole
                            // stream.
                            ossUploadClient.uploadFile(u, "", new IOssUploadClient.OssUploadListener() {
                                @Override
                                public void onUploadSuccess(String ossUrl) {
                                    JSONObject json = new JSONObject();
                                    json.put("path", u);
                                    json.put("url", ossUrl);
                                    json.put("isUpload", true);
                                    emitter.onNext(json);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onUploadFailed() {
                                    JSONObject json = new JSONObject();
                                    json.put("path", u);
                                    json.put("isUpload", false);
                                    emitter.onNext(json);
                                    emitter.onComplete();
                                }
                            });
                        }
                    }));
                }
                // zip waits for one item from each upload and combines them in the order of the
                // list. For example, with three files where the second upload fails, result is
                // "error" and data holds three objects; the second has isUpload false and no url.
                return Observable.zip(list, new Function<Object[], JSONObject>() {
                    @Override
                    public JSONObject apply(@NonNull Object[] results) {
                        String result = "success";
                        for (Object item : results) {
                            if (item instanceof JSONObject) {
                                if (!((JSONObject) item).getBooleanValue("isUpload")) {
                                    result = "error";
                                    break;
                                }
                            }
                        }
                        JSONObject json = new JSONObject();
                        json.put("result", result);
                        json.put("data", results);
                        return json;
                    }
                });
            }
        });
    }


    /**
     * The files are deleted on the Daemon handler's thread, and the caller gets no result back.
     * Paths that do not exist are skipped. Because the try block wraps the whole loop, an
     * exception stops deletion of all paths after it.
     */
    public static void deletePictures(final HashMap<String, Object> params) {
        String jsonStr = new JSONObject(params).getJSONArray("urls").toJSONString();
        final List<String> urls = JSON.parseArray(jsonStr, String.class);
        if (urls != null && urls.size() > 0) {
            Daemon.handler().post(new Runnable() {
                @Override
                public void run() {
                    File file;
                    try {
                        for (String path : urls) {
                            file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Nothing opens when "urls" is absent. currentIndex must be stored as an Integer; a failing
     * cast or parse is caught and only printed.
     */
    public static void previewPictures(Context context, Map<String, Object> param) {
        try {
            JSONObject params = new JSONObject(param);
            if (params.getJSONArray("urls") != null) {
                String jsonStr = params.getJSONArray("urls").toJSONString();
                ArrayList<String> urls = JSON.parseObject(jsonStr, new TypeReference<ArrayList<String>>() {
                });
                Integer currentIndex = (Integer) param.get("currentIndex");
                PreviewPictureActivity.previewPicture(context, urls, currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the ImagePreview viewer on mUrlList, starting at currentIndex.
     */
    public static void imagePreview(Context context, ArrayList<String> mUrlList, int currentIndex) {
        ImagePreview
                .getInstance()
                .setContext(context)
                .setIndex(currentIndex)
                .setImageList(mUrlList)
                .start();
    }

    /**
     * The picker methods report through these three calls. finish receives the map with "path" and
     * "base64". error receives a message for the user. cancel follows a denied permission or a
     * launched activity that returned without success.
     */
    public interface TakePictureCallback {
        void finish(Map<String, Object> data);

        void error(String message);

        void cancel();
    }
}
