/*
 * Implements the image service on top of separate screens and helpers. Picking, previewing,
 * multi-shot and scan camera each start an activity. Any listener is stored in a static map under
 * a timestamp key, and the key is sent in the intent so the launched screen can find it. Saving
 * runs on a new thread: it downloads through the adapter, decodes a Base64 "bitmap" string or uses
 * a local path, writes to the album and reports through saveCallback. getBase64ByPath shrinks a
 * file into a small JPEG data URI. imageEngine and context are taken in init, so both the engine
 * assignment and init must come before any other use.
 */
package com.milavan.wireless.imgservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.image.IImageService;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ScanCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.PreviewListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.SaveImgListener;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.imgservice.adapter.DownLoadCallback;
import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.milavan.wireless.imgservice.mutil_img.PhotoActivity;
import com.milavan.wireless.imgservice.mutil_img.PictureSelector;
import com.milavan.wireless.imgservice.mutil_img.select.engine.ImageEngine;
import com.milavan.wireless.imgservice.scanCamera.ScanCameraActivity;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ImgService implements IImageService {

    /**
     * Static and shared by all instances. When it is null, saving an http URL fails with -1 and
     * getFileprovider falls back to the default authority.
     */
    public static IImgServiceAdapter imgServiceAdapter;
    /**
     * Read only in init. A later assignment does not reach PictureSelector until init runs again.
     */
    public static ImageEngine imageEngine;

    /**
     * Assigned by init. saveImage uses it to build file paths and to write to the album.
     */
    private Context context;

    /**
     * Registries keyed by the millisecond time of registration. Two registrations in the same map
     * within one millisecond share a key, and the later one replaces the earlier.
     * mutilCameraListeners is used by both mutilCamera and scanCamera.
     */
    public static final Map<String, ChooseImgListener> chooseImgListeners = new HashMap<>();
    public static final Map<String, MutilCameraListener> mutilCameraListeners = new HashMap<>();
    public static final Map<String, PreviewListener> previewListeners = new HashMap<>();


    public String getFileprovider() {
        String result = null;
        if (imgServiceAdapter != null) {
            result = imgServiceAdapter.getFileProvider();
        }
        // Example: with no adapter and package name "pkg", the result is "pkg.fileprovider". An
        // empty string from the adapter also falls back.
        return TextUtils.isEmpty(result) ? AppUtil.getPackageName() + ".fileprovider" : result;
    }

    @Override
    public void init(Context con) {
        context = con;
        PictureSelector.getInstance().setImageLoader(imageEngine);
    }

    @Override
    public void chooseImage(final Activity activity, ChooseImageParams params, ChooseImgListener listener) {
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra("params", params);
        intent.putExtra("fileprovider", getFileprovider());
        // Only this launcher adds FLAG_ACTIVITY_NEW_TASK. The others start their activity without
        // extra flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (listener != null) {
            // The current millisecond time becomes the lookup key sent to the activity. When
            // listener is null, no key extra is sent.
            String key = String.valueOf(new Date().getTime());
            chooseImgListeners.put(key, listener);
            intent.putExtra(Constant.PARAM_LISTENER_ID, key);
        }

        activity.startActivity(intent);
    }


    @Override
    public void previewImage(Activity activity, int index, ArrayList<String> img_list, PreviewListener listener) {
        // A null activity or an empty list returns without starting anything and without calling
        // the listener. The index is passed on as given.
        if (activity == null || img_list == null || img_list.size() == 0)
            return;
        // Sized to the list, so toArray fills this array rather than allocating a new one.
        String[] strings = new String[img_list.size()];

        Intent intent = new Intent(activity, PicPreviewActivity.class);
        intent.putExtra(PicPreviewActivity.PARAM_IMGS, img_list.toArray(strings));
        intent.putExtra(PicPreviewActivity.PARAM_INDEX, index);

        if (listener != null) {
            String key = String.valueOf(new Date().getTime());
            previewListeners.put(key, listener);
            intent.putExtra(Constant.PARAM_LISTENER_ID, key);
        }

        activity.startActivity(intent);
    }

    @Override
    public void saveImage(final Activity _activity, final String fileUrl, final SaveImgListener saveImgListener) {
        // The loading view shown here is hidden only inside saveCallback. Each branch of the
        // worker below ends in exactly one saveCallback call, and the download branch does so
        // inside the adapter's callback.
        if (_activity != null) {
            HxUiComponentSdk.getInstance().showLoading(_activity, "", true);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(fileUrl)) {
                    // The checks run in this order. A value starting with "http" (which includes
                    // "https") is downloaded, one starting with "bitmap" is decoded from Base64,
                    // and anything else is treated as a local file path.
                    if (fileUrl.startsWith("http")) {
                        if (imgServiceAdapter != null) {
                            imgServiceAdapter.downloadBitmap(fileUrl, new DownLoadCallback() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        // The downloaded image is written to a new path and then
                                        // copied into the album. Success reports code 0 with that
                                        // path, an album failure reports -1, and an exception
                                        // while writing reports -2.
                                        String imagePath = PictureUtil.createImgePath(context);
                                        try {
                                            PictureUtil.saveBitmap(bitmap, imagePath);
                                            if (PictureUtil.savePicToAlbum(imagePath, getFileprovider(), context)) {
                                                saveCallback(_activity, saveImgListener, 0, "下载并保存相册成功", imagePath);
                                            } else {
                                                saveCallback(_activity, saveImgListener, -1, "保存相册异常", "");
                                            }
                                        } catch (Exception e) {
                                            saveCallback(_activity, saveImgListener, -2, "保存图片异常", "");
                                        }
                                        // Recycled after saving succeeds or fails, because the
                                        // bitmap is no longer needed once the file is written or
                                        // the attempt has failed.
                                        bitmap.recycle();
                                    } else {
                                        saveCallback(_activity, saveImgListener, -1, "下载图片数据异常", "");
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    saveCallback(_activity, saveImgListener, -1, "图片下载失败", "");
                                }
                            });
                        } else {
                            saveCallback(_activity, saveImgListener, -1, "未找到图片下载器", "");
                        }
                    } else if (fileUrl.startsWith("bitmap")) {
                        // base64ToBitmap keeps the text after the first comma, so "bitmap,XYZ"
                        // decodes "XYZ". A failed decode returns null and reports -1.
                        Bitmap bitmap = BitmapUtils.base64ToBitmap(fileUrl);
                        if (bitmap != null) {
                            String imagePath = PictureUtil.createImgePath(context);
                            try {
                                PictureUtil.saveBitmap(bitmap, imagePath);
                                if (PictureUtil.savePicToAlbum(imagePath, getFileprovider(), context)) {
                                    saveCallback(_activity, saveImgListener, 0, "保存相册成功", imagePath);
                                } else {
                                    saveCallback(_activity, saveImgListener, -1, "保存相册异常", "");
                                }
                            } catch (Exception e) {
                                saveCallback(_activity, saveImgListener, -2, "保存图片异常", "");
                            }
                            bitmap.recycle();
                        } else {
                            saveCallback(_activity, saveImgListener, -1, "图片读取异常", "");
                        }
                    } else {
                        // The file already exists at fileUrl, so it goes to the album directly
                        // without being written first.
                        if (PictureUtil.savePicToAlbum(fileUrl, getFileprovider(), context)) {
                            saveCallback(_activity, saveImgListener, 0, "保存相册成功", fileUrl);
                        } else {
                            saveCallback(_activity, saveImgListener, -1, "保存相册失败", fileUrl);
                        }
                    }
                } else {
                    saveCallback(_activity, saveImgListener, -1, "保存路径不能为空", "");
                }
            }
        };

        // The work runs on a new thread. Listener calls therefore arrive off the main thread, and
        // for downloads they arrive on whatever thread the adapter uses; only hideLoading is
        // posted to the UI thread.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void mutilCamera(Activity activity, MutilCameraParams cameraParams, MutilCameraListener callback) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("params", cameraParams);
        intent.putExtra("fileprovider", getFileprovider());

        if (callback != null) {
            String key = String.valueOf(new Date().getTime());
            mutilCameraListeners.put(key, callback);
            intent.putExtra(Constant.PARAM_LISTENER_ID, key);
        }

        activity.startActivity(intent);
    }

    @Override
    public void scanCamera(Activity activity, ScanCameraParams cameraParams, MutilCameraListener callback) {
        Intent intent = new Intent(activity, ScanCameraActivity.class);
        intent.putExtra("params", cameraParams);
        if (callback != null) {
            String key = String.valueOf(new Date().getTime());
            mutilCameraListeners.put(key, callback);
            // ScanCameraActivity receives the key under the extra name "id" rather than
            // Constant.PARAM_LISTENER_ID.
            intent.putExtra("id", key);
        }
        activity.startActivity(intent);
    }

    /**
     * Code 0 calls onSuccess with the path. Any other code calls onFail with the code and message
     * and drops the path. The listener runs on the calling thread, while hiding the loading view
     * is posted to the UI thread because this is reached from a worker thread.
     */
    private void saveCallback(Activity activity, SaveImgListener saveImgListener, int code, String message, String path) {
        if (saveImgListener != null) {
            if (code == 0)
                saveImgListener.onSuccess(path);
            else
                saveImgListener.onFail(code, message);
        }

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HxUiComponentSdk.getInstance().hideLoading(activity);
                }
            });
        }
    }

    @Override
    public void getBase64ByPath(String path, final CallBack<String> callBack) {

        // A null or empty path reports -1 at once, without starting compression.
        if (TextUtils.isEmpty(path)) {
            callBack.onError(-1, "路径为空");
            return;
        }

        // Tiny is asked for a 200 by 200 target in RGB_565, a format with no alpha. The result is
        // then encoded as JPEG at quality 80.
        Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
        options.width = 200;
        options.height = 200;
        options.config = Bitmap.Config.RGB_565;

        Tiny.getInstance().source(path).asBitmap().withOptions(options).compress(new BitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bitmap) {
                if (isSuccess && bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    // The prefix makes the result a data URI, "data:image/jpg;base64," followed by
                    // the encoded JPEG bytes. This is the same shape BitmapUtils expects, with the
                    // payload after the first comma.
                    String result = "data:image/jpg;base64," + Base64.encode(out.toByteArray());
                    callBack.onSuccess(result);
                } else {
                    callBack.onError(-1, "解析失败");
                }
            }
        });
    }
}
