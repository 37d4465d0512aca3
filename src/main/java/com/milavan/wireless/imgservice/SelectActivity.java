/*
 * Lets the user take a photo with the camera or pick one from the album, then reports the
 * processed image to a listener registered in ImgService.chooseImgListeners under the listener id
 * passed in the launch Intent. The type in ChooseImageParams decides whether a chooser is shown or
 * one source opens at once, and each source first goes through a permission check. A chosen or
 * captured file goes through compress, then rotatAndWaterMark, then generateBase64, and ends in
 * callback. The fields picPath, picUri, from and base64 carry the image along this chain. callback
 * notifies the listener if present, removes it, hides the loading indicator and finishes the
 * activity.
 */
package com.milavan.wireless.imgservice;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.hybridx.framework.util.UriUtil;
import com.milavan.wireless.imgservice.compress.OnCompressListener;
import com.milavan.wireless.imgservice.compress.XLuban;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.PickPictureHelper;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SelectActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "SelectActivity";
    /**
     * Intent extra keys read in onCreate; the listener id must equal the key the caller used in
     * ImgService.chooseImgListeners.
     */
    public static final String PARAM_ = "params";
    public static final String PARAM_FILEPROVIDER = "fileprovider";
    public static final String PARAM_LISTENER_ID = "listener_id";
    /**
     * Request codes let onActivityResult tell a camera result from an album result.
     */
    public static final int REQUEST_CODE_CAMERA = 10005;// 拍照
    public static final int REQUEST_CODE_ALBUM = 10006;//从相册
    private ChooseImageParams params;
    private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
    private String fileprovider;
    private String listenerId;
    /**
     * Set in onActivityResult to "camera" or "album" and passed unchanged to the listener on
     * success.
     */
    private String from;//照片区别(相机/相册)。
    /**
     * picUri and picPath are replaced at each stage (camera target or picked file, compressed
     * output, rotated or watermarked copy); whatever they hold when callback runs is what the
     * listener receives.
     */
    private Uri picUri;
    private String picPath;
    /**
     * Assigned only when the thumbnail is encoded successfully.
     */
    private String base64;//base64字符串
    private LinearLayout choose_photo_layout;
    /**
     * True when the activity is recreated from saved state, so initView does not open the camera
     * or album a second time.
     */
    private boolean restored;

    private static final String DEFAULT_CAMERA_FAIL_TIP = "获取拍照权限失败，请去设置开启权限!";
    private static final String DEFAULT_CAMERA_DESC = "app需要获取拍照权限";
    private static final String DEFAULT_STORAGE_FAIL_TIP = "获取存储权限失败，请去设置开启相关权限!";
    private static final String DEFAULT_STORAGE_DESC = "app需要获取存储权限";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photo_dialog);
        params = (ChooseImageParams) getIntent().getParcelableExtra(PARAM_);
        fileprovider = getIntent().getStringExtra(PARAM_FILEPROVIDER);
        listenerId = getIntent().getStringExtra(PARAM_LISTENER_ID);
        // Without an authority extra, the FileProvider authority is the app package name followed
        // by ".fileprovider".
        if (TextUtils.isEmpty(fileprovider)){
            fileprovider = AppUtil.getPackageName()+".fileprovider";
        }
        restored = savedInstanceState != null;
        initView();
    }

    public void initView(){
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog-style window spans the full
        // width and wraps its content height.
        getWindow().setLayout(-1, -2);
        View photo_pick_layout = findViewById(R.id.photo_pick_layout);
        View photo_camera_layout = findViewById(R.id.photo_camera_layout);
        choose_photo_layout = (LinearLayout) findViewById(R.id.choose_photo_layout);
        // "all" shows the chooser; "album" or "camera" hides the chooser and the other source and
        // starts that source at once; any other type only hides the chooser.
        if (params !=null){
            if ("all".equals(params.type)){
                choose_photo_layout.setVisibility(View.VISIBLE);
            }else {
                choose_photo_layout.setVisibility(View.GONE);
                if ("album".equals(params.type)){
                    photo_camera_layout.setVisibility(View.GONE);
                    // After recreation the earlier picker request is still outstanding and its
                    // result arrives through onActivityResult, so launching again would open a
                    // second picker.
                    if (!restored) toAlbum();
                }else if ("camera".equals(params.type)){
                    photo_pick_layout.setVisibility(View.GONE);
                    if (!restored) toCamera();
                }
            }
        }
        // The buttons are wired whatever the type, so the visible option can be used to retry.
        takePhotoBtn = (Button) findViewById(R.id.photo_camera_btn);
        takePhotoBtn.setOnClickListener(this);
        pickPhotoBtn = (Button) findViewById(R.id.photo_pick_btn);
        pickPhotoBtn.setOnClickListener(this);
        cancelBtn = (Button) findViewById(R.id.photo_cancel_btn);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_camera_btn) {
            toCamera();
        } else if (v.getId() == R.id.photo_pick_btn) {
            toAlbum();
        } else if (v.getId() == R.id.photo_cancel_btn) {
            finish();
        }
    }

    private void toCamera(){
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{Manifest.permission.CAMERA});
        // Caller-supplied tip and description win when non-empty; otherwise the built-in defaults
        // are used.
        permissionTrigger.setFailTip(!TextUtils.isEmpty(params.camera_fail_tip)?params.camera_fail_tip:DEFAULT_CAMERA_FAIL_TIP);
        permissionTrigger.setDesc(!TextUtils.isEmpty(params.camera_desc)?params.camera_desc:DEFAULT_CAMERA_DESC);
        PermissionChecker.doCheckAndRequest(this,permissionTrigger,new IPermissionCheck(){
            @Override
            public void onCheckResult(boolean granted,PermissionTrigger permissionTrigger) {
                if (granted) {
                    // 调用拍照
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // 设置拍照后图片保存的路径URI
                    picPath = PictureUtil.createImgePath(getApplication());
                    picUri = UriUtil.createUriFromPath(getApplication(),fileprovider,picPath);
                    // 指定图片的输出地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    // The write grant lets the camera app write into the content URI built from
                    // the FileProvider authority.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        });

    }


    private void toAlbum(){
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permissionTrigger.setFailTip(!TextUtils.isEmpty(params.storage_fail_tip)?params.storage_fail_tip:DEFAULT_STORAGE_FAIL_TIP);
        permissionTrigger.setDesc(!TextUtils.isEmpty(params.storage_desc)?params.storage_desc:DEFAULT_STORAGE_DESC);
        PermissionChecker.doCheckAndRequest(this,permissionTrigger,new IPermissionCheck(){
            @Override
            public void onCheckResult(boolean granted,PermissionTrigger permissionTrigger) {
                if (granted) {
                    Intent intent = new Intent();
                    intent.setType("image/*");	// 开启Pictures画面Type设定为image
                    intent.setAction(Intent.ACTION_GET_CONTENT); //使用Intent.ACTION_GET_CONTENT这个Action
                    startActivityForResult(intent, REQUEST_CODE_ALBUM); // 取得相片后返回到本画面
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, reports -200 and finishes through
        // callback.
        if (resultCode != RESULT_OK) {
            callback(false, -200, "无效操作");
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // The camera has already written to picPath, so compression starts directly.
            from = "camera";
            compress();
        } else if (requestCode == REQUEST_CODE_ALBUM){
            from = "album";
            // 取得相片的Uri
            picUri = data.getData();
            // 判断图片是否存在
            if (picUri != null) {
                // On a non-image choice only a toast is shown and the activity stays open for
                // another try.
                if(!isImage(picUri)){
                    showToast("请选择图片文件");
                    return;
                }
                // 通过相片的URI取得该相片的路径String
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    picPath = UriUtil.getPathFromUriOnKitKat(this,picUri);
                } else {
                    picPath = UriUtil.getPathFromUriBeforeKitKat(this, picUri);
                }
                compress();
            }
        }
    }

    /**
     * Content URIs get their MIME type from the ContentResolver; other URIs map their extension,
     * e.g. "photo.PNG" gives "png", then "image/png", which returns true. An empty type returns
     * false.
     */
    private boolean isImage(Uri uri){
        try {
            String guessType = null;
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                guessType = getContentResolver().getType(uri);
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                guessType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fileExtension.toLowerCase());
            }
            if(TextUtils.isEmpty(guessType)){
                return false;
            }
            if (guessType.startsWith("image/")) {
                return true;
            }
            return false;
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    private void compress() {
        // An empty path reports failure before the loading indicator is shown.
        if (TextUtils.isEmpty(picPath)){
            callback(false, -202, "文件不存在");
            return;
        }
        HxUiComponentSdk.getInstance().showLoading(this,"",true);
        // The compressed file is written to the photo save directory, and the listener drives the
        // rest of the chain.
        XLuban.with(this)
                .load(picPath)
                .ignoreBy(20)
                .setTargetDir(PhotoUtil.getPhotoSavePath(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A null output file is reported as -202, the same code as a missing path.
                        if (file != null){
                            picPath = file.getAbsolutePath();
                            picUri = UriUtil.createUriFromPath(getApplication(),fileprovider,picPath);
                            // Rotation and watermark run before the thumbnail, so base64 reflects
                            // the final image.
                            rotatAndWaterMark();
                            generateBase64();//子线程生成base64码
                        }else {
                            callback(false, -202, "文件不存在");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression errors are reported as -201 with the exception's message.
                        callback(false, -201, e.getMessage());
                    }
                }).launch();    //启动压缩
    }

    private void generateBase64() {
        if (TextUtils.isEmpty(picPath)){
            return ;
        }
        Tiny.BitmapCompressOptions bitmapCompressOptions = new Tiny.BitmapCompressOptions();
        // The thumbnail is decoded at about 200 by 200 in ARGB_4444, encoded as JPEG at quality 80
        // and prefixed as a data URI.
        bitmapCompressOptions.width = 200;
        bitmapCompressOptions.height = 200;
        bitmapCompressOptions.config = Bitmap.Config.ARGB_4444;
        Tiny.getInstance().source(picPath).asBitmap().withOptions(bitmapCompressOptions).compress(new BitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bitmap) {
                //return the compressed bitmap
                if (isSuccess && bitmap != null){
                    ByteArrayOutputStream baos  =    new  ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    base64 = "data:image/jpg;base64,"+ Base64.encode(baos.toByteArray());
                    // The qualified call is needed because the inner callback(boolean, Bitmap)
                    // method hides the activity's own callback.
                    SelectActivity.this.callback(true, 0, "");
                } else {
                    SelectActivity.this.callback(false, -201, "图片处理失败");
                }
            }
        });
    }


    private void rotatAndWaterMark(){
        if (TextUtils.isEmpty(picPath)){
            return;
        }
//        旋转：
        int degree = PictureUtil.readPictureDegree(picPath);
        Bitmap rotateBitmap = null;
        if (degree != 0){
            Bitmap bitmap = PictureUtil.getBitmap(picPath );
            rotateBitmap = PictureUtil.rotateBitmapByDegree(bitmap,degree);
        }
//        加水印
        if (!TextUtils.isEmpty(params != null ? params.watermark : null)){
            // The watermark goes onto the rotated bitmap if one exists, else onto a fresh decode,
            // and the result replaces rotateBitmap.
            Bitmap sourceBitmap = rotateBitmap==null?PictureUtil.getBitmap(picPath):rotateBitmap;
            rotateBitmap = PickPictureHelper.createWatermark(this, sourceBitmap, params.watermark,0f,1);
        }
        // A new file is written only after rotation or watermarking; picPath and picUri switch to
        // it only after saveBitmap returns, otherwise the compressed file stays current.
        if (rotateBitmap != null){
            String newPicPath = PictureUtil.createImgePath(getApplication());
            Uri newPicUri = UriUtil.createUriFromPath(getApplication(),fileprovider,newPicPath);
            try {
                PictureUtil.saveBitmap(rotateBitmap,newPicPath);
                picPath = newPicPath;
                picUri = newPicUri;
            } catch (Exception e) {
            }
            // The written bitmap is recycled to free its pixel memory before generateBase64
            // decodes the file again.
            rotateBitmap.recycle();
        }
    }

    private static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * scale + 0.5f);
    }

    //Activity被回收前回调
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // picUri and picPath are kept across recreation, e.g. while the camera app is in front.
        outState.putParcelable("picUri", picUri);
        outState.putString("picPath", picPath);
    }
    //Activity被回收重新建立回调
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate never sets these fields, so after recreation they are null and take the saved
        // values; the camera result needs the picPath chosen before leaving.
        if (picUri == null) {
            picUri = savedInstanceState.getParcelable("picUri");
        }
        if (picPath == null) {
            picPath = savedInstanceState.getString("picPath");
        }
    }

    private void showToast(String text){
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

    private void callback(final boolean success, final int errorCode, final String errorMessage) {
        //切换主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is removed after its one notification; hiding the loading indicator
                // and finishing happen even when no listener is found.
                if (!TextUtils.isEmpty(listenerId)){
                    ChooseImgListener listener = ImgService.chooseImgListeners.get(listenerId);
                    if (listener != null){
                        if (success) {
                            listener.onSuccess(picPath, picUri.toString(), base64, from);
                        } else {
                            listener.onFail(errorCode, errorMessage);
                        }
                        ImgService.chooseImgListeners.remove(listenerId);
                    }
                }
                HxUiComponentSdk.getInstance().hideLoading(SelectActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the entry here drops the listener when the activity closes without a result;
        // after callback it has already been removed.
        if (!TextUtils.isEmpty(listenerId)) {
            ImgService.chooseImgListeners.remove(listenerId);
        }
    }
}
