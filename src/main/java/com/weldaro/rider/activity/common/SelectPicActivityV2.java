/*
 * Shows a chooser window for taking a photo or picking one from the gallery, uploads the chosen
 * image and reports its URL to the caller. Each button first asks for a runtime permission through
 * PermissionChecker and, once it is granted, starts the camera or a GET_CONTENT picker for a
 * result. onActivityResult turns that result into a file path in picPath, compressAndUpload
 * decodes the file through PictureUtil, and upload sends it with FlashOssManager. callback then
 * either posts a JSON message on the given channel through WeexH5NotifyModule or returns the URL
 * with setResult, and finishes. picPath and picUri carry state between these asynchronous steps
 * and are kept in the saved instance state.
 */
package com.weldaro.rider.activity.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.FlashOssManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

@InsightNodeDef(key = "select_pic_v2", desc = "图片选择浮层", type = 1000)
public class SelectPicActivityV2 extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    public static final int REQUEST_CODE_CAMERA = 10005;
    public static final int REQUEST_CODE_ALBUM = 10006;
    private static final String TAG = "SelectPicActivityV2";

    // 相机和相册
    public static final String DEFAULT_MODE = "all";
    // 只用相册
    public static final String ONLY_ALBUM_MODE = "album";
    // 只用相机
    public static final String ONLY_CAMERA_MODE = "camera";

    /**
     * Intent extra keys: PARAM_MODE takes one of the three mode constants, PARAM_CHANNEL selects
     * how the result is delivered, and RESULT_PATH holds the uploaded URL in the result intent
     * when no channel is given.
     */
    public static final String PARAM_MODE = "mode";
    public static final String PARAM_CHANNEL = "channel";
    public static final String RESULT_PATH = "result_path";

    private Button takePhotoBtn;
    private Button pickPhotoBtn;
    private Button cancelBtn;

    private String mode = DEFAULT_MODE;
    /**
     * When non-empty, the URL is posted as a message on this channel instead of being returned
     * through setResult.
     */
    private String channel;
    /**
     * Path of the image to upload: set before the camera starts, or resolved from the gallery URI,
     * and read by compressAndUpload.
     */
    private String picPath;
    /**
     * Output URI handed to the camera app; it points at the same file as picPath.
     */
    private Uri picUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_choose_photo);
        // getStringExtra gives null when the extra is missing, and TextUtils.isEmpty covers both
        // null and "", so either falls back to "all".
        mode = getIntent().getStringExtra(PARAM_MODE);
        if (TextUtils.isEmpty(mode)) mode = DEFAULT_MODE;
        channel = getIntent().getStringExtra(PARAM_CHANNEL);
        initView();
    }

    public void initView() {
        // The window spans the full screen width, but its height only wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View pick_layout = findViewById(R.id.dwd_photo_pick_layout);
        View camera_layout = findViewById(R.id.dwd_photo_camera_layout);
        // "album" hides the camera row and "camera" hides the gallery row, while "all" or any
        // unknown value leaves both rows visible.
        if (ONLY_ALBUM_MODE.equals(mode)) camera_layout.setVisibility(View.GONE);
        else if (ONLY_CAMERA_MODE.equals(mode)) pick_layout.setVisibility(View.GONE);

        takePhotoBtn = (Button) findViewById(R.id.dwd_photo_camera_btn);
        takePhotoBtn.setOnClickListener(this);
        pickPhotoBtn = (Button) findViewById(R.id.dwd_photo_pick_btn);
        pickPhotoBtn.setOnClickListener(this);
        cancelBtn = (Button) findViewById(R.id.dwd_photo_cancel_btn);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_photo_camera_btn:
                camera();
                break;
            case R.id.dwd_photo_pick_btn:
                album();
                break;
            case R.id.dwd_photo_cancel_btn:
                finish();
                break;
        }
    }

    /**
     * 调用相机
     */
    private void camera() {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("获取权限失败，请去设置相机权限！");
        trigger.setDesc("\"菜鸟小哥\"需要访问您的相机，方便您拍照反馈问题，以及拍照上传头像或代收点照片。");
        // Nothing is started when the permission result is false.
        PermissionChecker.doCheckAndRequest(this, trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The path and URI are fixed before launch because the camera writes into
                    // picUri and returns no path; onActivityResult relies on picPath already being
                    // set.
                    picPath = createImgePath();
                    picUri = createImageUri(picPath);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    // Lets the camera app write through the content URI that FileProvider returns.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    SelectPicActivityV2.this.startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
                }
            }
        });
    }

    private String createImgePath() {
        // Files go into a "dwd_photo" folder under the external cache directory, which is created
        // on first use; each name is the current time in milliseconds plus ".png".
        File tempFile = new File(getExternalCacheDir().getAbsolutePath() + File.separator + "dwd_photo");
        if (!tempFile.exists()) tempFile.mkdirs();
        return tempFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
    }

    private Uri createImageUri(String pathName) {
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.weldaro.rider.fileprovider", new File(pathName));
        } else {
            uri = Uri.fromFile(new File(pathName));
        }
        return uri;
    }

    // 打开相册
    private void album() {
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("获取权限失败，请去设置访问存储权限！");
        trigger.setDesc("\"菜鸟小哥\"需要访问您的相册，方便您在收派作业、更新头像、更新代收点、反馈问题时上传照片。");
        PermissionChecker.doCheckAndRequest(this, trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    SelectPicActivityV2.this.startActivityForResult(intent, REQUEST_CODE_ALBUM);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored. For the camera, picPath was set before launch,
        // or restored after the activity was recreated.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                compressAndUpload();
            } else if (requestCode == REQUEST_CODE_ALBUM) {
                Uri uri = intent.getData();
                if (uri != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        picPath = getPathFromUriOnKitKat(this, uri);
                    } else {
                        picPath = getPathFromUriBeforeKitKat(this, uri);
                    }
                    // This runs even when the lookup returned null, and in that case
                    // compressAndUpload shows the error dialog.
                    compressAndUpload();
                }
            }
        }
    }

    // 对图片做压缩和上传操作
    private void compressAndUpload() {
        // When there is no path, a dialog is shown and the activity stays open.
        if (TextUtils.isEmpty(picPath)) {
            CustomDialog.showCustom(this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error), "", getString(R.string.i_know), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.close();
                }
            });
            return;
        }
        PictureUtil.decodePicture(picPath, new PictureUtil.OnPictureListener() {
            @Override
            public void onPictureDecode(Bitmap bitmap, String path) {
                // Only the file at path is uploaded, so the decoded bitmap is recycled at once.
                // The upload is skipped if that file does not exist.
                if (bitmap != null) bitmap.recycle();
                if (new File(path).exists()) {
                    SelectPicActivityV2.this.upload(path);
                }
            }
        });
    }

    // 上传阿里云OSS
    private void upload(final String path) {
        // On success the file is marked for deletion at VM exit and the URL goes to callback. On
        // failure, confirming retries the same path by calling upload again, and cancelling only
        // closes the dialog, so the activity stays open.
        FlashOssManager.getInstance().uploadFile(this, 1, "", path, new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(String fileUrl) {
                File file = new File(path);
                file.deleteOnExit();
                callback(fileUrl);
            }

            @Override
            public void onUploadFailed() {
                customAlert(getString(R.string.dwd_upload_picture_again), getString(R.string.confirm), view -> {
                    dismissAlertDialog();
                    upload(path);
                }, getString(R.string.cancel), view -> dismissAlertDialog(), true);
            }
        });
    }

    /**
     * With channel "abc" and URL u, the posted message is
     * {"result":"success","channel":"abc","data":{"url":u}}. Both branches finish the activity.
     */
    private void callback(String path) {
        if (!TextUtils.isEmpty(channel)) {
            Map<String, Object> param = new HashMap<>();
            param.put("url", path);

            Map<String, Object> resMap = new HashMap<>(3);
            resMap.put("result", "success");
            resMap.put("channel", channel);
            resMap.put("data", param);

            WeexH5NotifyModule.getInstance().postMessage(channel, JsonUtils.toJSONString(resMap));
        } else {
            Intent intent = new Intent();
            intent.putExtra(RESULT_PATH, path);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // picUri and picPath are kept across recreation, e.g. while the camera app is in front.
        outState.putParcelable("picUri", picUri);
        outState.putString("picPath", picPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fields that are still null are filled, so values set since onCreate are not
        // overwritten.
        if (picUri == null) {
            picUri = savedInstanceState.getParcelable("picUri");
        }
        if (picPath == null) {
            picPath = savedInstanceState.getString("picPath");
        }
    }

    /**
     * 根据返回的URI获取返回的数据
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUriOnKitKat(Activity activity, Uri uri) {
        String path = null;
        // For media documents the id has the form "type:number", and the part after the colon
        // becomes the _ID selection.
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String selection = MediaStore.Images.Media._ID + "=" + documentId.split(":")[1];
                path = getPathFromUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" download id carries the file path itself; other ids are parsed as a
                // numeric row id, and one that is not a number gives no path.
                if (documentId.startsWith("raw:")) {
                    path = documentId.substring("raw:".length());
                } else {
                    try {
                        path = getPathFromUri(activity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getPathFromUri(activity, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    public static String getPathFromUriBeforeKitKat(Activity activity, Uri uri) {
        return getPathFromUri(activity, uri, null);
    }

    @SneakyThrows
    private static String getPathFromUri(Activity activity, Uri uri, String selection) {
        String path = null;
        // Only the DATA column is requested; when a selection is given, it narrows the media table
        // to one _ID.
        Cursor cursor = ContentResolver.query(activity.getContentResolver(), uri, new String[]{MediaStore.Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Returns the first row's DATA value, or null when the column is missing or there
                // are no rows. The finally block closes the cursor in every case.
                if (index >= 0 && cursor.moveToFirst()) path = cursor.getString(index);
            } finally {
                cursor.close();
            }
        }
        return path;
    }

}
