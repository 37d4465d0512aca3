/*
 * Lets the user supply one image by system camera, identity-card capture or gallery pick, and
 * returns its file path to the caller or hands it to a weex page. onCreate reads the launch
 * extras, and initView may start a capture or pick at once; otherwise the sheet's buttons call
 * takePhoto or pickPhoto. Both run permission checks through PermissionChecker, whose callbacks
 * launch the camera (10008), CaptureIdentityCardActivity_ (10065) or a content picker (10009).
 * onActivityResult resolves the result into mPhotoFilePath and either returns it with setResult
 * and finish or, when the weexPic extra is set, routes it through ImagePreviewActivity_ (10087)
 * and weexUploadImage. photoUri and mPhotoFilePath are saved and restored so a recreated activity
 * still knows the pending paths.
 */
package com.weldaro.rider.activity.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.base.utils.CNLog;
import com.selraro.lib.dui.widget.util.PermissionCheckerUtil;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.ImagePreviewActivity_;
import com.weldaro.rider.activity.personal.CaptureIdentityCardActivity_;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.weex.activity.WeexWebActivity;
import com.weldaro.rider.weex.extend.module.WXRouterModule;

import java.io.File;

/**
 *  选择照片/拍照 Activity (提供浮层)
 */
@InsightNodeDef(key="select_pic" ,desc = "图片选择浮层" ,type = 1000)
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SelectPicActivity";
	/**
	 * Content URI from the last result that carried one; it is only replaced when a later result
	 * has data, so otherwise the earlier value is resolved again.
	 */
	private Uri photoUri;
    /**
     * Set before the camera launch to the file the camera is asked to write, then overwritten by
     * whichever result source yields a path.
     */
    private String mPhotoFilePath;  // 照片路径
    private int imgWidth = 150;
    private int imgHeight = 250;
    /**
     * Timestamp used as the name when a thumbnail bitmap from a result is saved to a file.
     */
    private String fileName;

    /**
     * As select_pic_mode, 0 only shows the chooser sheet and starts neither action.
     */
    public static final int DEFAULT = 0;
    /**
     * Permission explanation shown when the caller passes no PARAM_CAMERA_PERMISS_DES extra or an
     * empty one; the next constant plays the same role for storage.
     */
    private static final String DEFAULT_CAMERA_PERMISS_DES = "\"菜鸟小哥\"需要访问您的相机，方便您拍照反馈问题，以及拍照上传头像或代收点照片。";
    private static final String DEFAULT_PHOTO_PERMISS_DES = "\"菜鸟小哥\"需要访问您的相册，方便您在收派作业、更新头像、更新代收点、反馈问题时上传照片。";
    /**
     * Extra keys through which a caller replaces the default permission explanations.
     */
    public static final String PARAM_CAMERA_PERMISS_DES = "PARAM_CAMERA_PERMISS_DES";
    public static final String PARAM_PHOTO_PERMISS_DES = "PARAM_PHOTO_PERMISS_DES";

    /**
     * Chooser sheet that is hidden when a camera-only launch comes back cancelled, so only the
     * failure dialog stays visible.
     */
    private View mSelectTypeView;
    /**
     * 仅拍照
     */
    public static final int ONLY_TAKE_PHOTO = 1;
    /**
     * 仅从相册选照片
     */
    public static final int ONLY_SELECT_PHOTO = 2;

    /**
     * 前置摄像头
     */
    public static final int FRONT_CAMERA_TYPE = 100;

    /**
     * From the select_pic_mode extra: ONLY_TAKE_PHOTO starts the camera on open, ONLY_SELECT_PHOTO
     * starts the gallery, and any other value waits for a button.
     */
    private int selectPicMode = DEFAULT;

    /**
     * 图片获取方式(
     * 1: 通过拍照获取图片
     * 2: 通过选择本地文件获取图片)
     */
    private int selectMode = 1;

    /**
     * From the PICK_PHOTO extra, default true; false hides the gallery row so only camera and
     * cancel remain.
     */
    private boolean isPickPhoto;
    private int cameraType;
    /**
     * From the refresh_ticket extra; when true the camera starts on open whatever selectPicMode
     * is, and a cancelled camera result finishes the activity.
     */
    private boolean isRefreshTicket;
    /**
     * From the capture_type extra; 1 or 2 sends takePhoto to the identity-card screen. In the weex
     * preview flow it is overwritten by the picture_select_mode the capture screen returns.
     */
    private int captureType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the launch intent so doPhoto can add PHOTO_PATH to it and return it as the result,
        // carrying the caller's own extras back as well.
        lastIntent=getIntent();
        isPickPhoto=getIntent().getBooleanExtra("PICK_PHOTO",true);
        captureType = getIntent().getIntExtra("capture_type",0);
        // The layout must be set before initView looks up its buttons.
        setContentView(R.layout.dwd_choose_photo);
        isRefreshTicket=getIntent().getBooleanExtra("refresh_ticket", false);
        selectPicMode = getIntent().getIntExtra("select_pic_mode", DEFAULT);
        cameraType = getIntent().getIntExtra("camera_type", DEFAULT);
        initView();
    }


    public void initView() {
        // Full width and content height, so the chooser appears as a strip rather than a full
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dwd_photo_pick_layout).setVisibility(isPickPhoto?View.VISIBLE:View.GONE);
        takePhotoBtn = (Button) findViewById(R.id.dwd_photo_camera_btn);
        takePhotoBtn.setOnClickListener(this);
        pickPhotoBtn = (Button) findViewById(R.id.dwd_photo_pick_btn);
        pickPhotoBtn.setOnClickListener(this);
        cancelBtn = (Button) findViewById(R.id.dwd_photo_cancel_btn);
        cancelBtn.setOnClickListener(this);
        mSelectTypeView = findViewById(R.id.dwd_choose_photo_layout);
        // A refresh-ticket launch takes the camera path before selectPicMode is consulted.
        if (isRefreshTicket) {
            takePhoto();
        } else {
            switch(selectPicMode) {
                case ONLY_TAKE_PHOTO:
                    takePhoto();
                    break;
                case ONLY_SELECT_PHOTO:
                    pickPhoto();
                    break;
            }
        }
    }

    private Button takePhotoBtn;
    private Button pickPhotoBtn;
    private Button cancelBtn;
    /**
     * Launch intent reused as the result intent.
     */
    private Intent lastIntent;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_photo_cancel_btn:
                finish();
                break;
            case R.id.dwd_photo_camera_btn:
                takePhoto();
                break;
            case R.id.dwd_photo_pick_btn:
                pickPhoto();
                break;
            default:
                break;
        }
    }




    /**
     * Runs two permission gates in turn: if CAMERA is missing it is requested and, once granted,
     * takePhoto runs again so the second pass reaches the storage check. A denial simply returns
     * and leaves the sheet as it was.
     */
    private void takePhoto() {
        if (!PermissionCheckerUtil.selfPermissionGranted(this, Manifest.permission.CAMERA)) {
            String[] perms = {Manifest.permission.CAMERA};
            PermissionTrigger permissionTrigger = new PermissionTrigger();
            permissionTrigger.setPerms(perms);
            permissionTrigger.setFailTip("获取权限失败，请去设置相机权限！");
            String camraDes = getIntent().getStringExtra(PARAM_CAMERA_PERMISS_DES);
            permissionTrigger.setDesc(TextUtils.isEmpty(camraDes) ? DEFAULT_CAMERA_PERMISS_DES : camraDes);
            PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
                @Override
                public void onCheckResult(boolean valid, PermissionTrigger trigger) {
                    if (!valid) {
                        return;
                    }
                    takePhoto();
                }
            });
            // Stops here so the storage request waits until the camera permission outcome
            // re-enters this method.
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("获取权限失败，请去设置访问存储权限！");
        String photoDes = getIntent().getStringExtra(PARAM_PHOTO_PERMISS_DES);
        permissionTrigger.setDesc(TextUtils.isEmpty(photoDes) ? DEFAULT_PHOTO_PERMISS_DES : photoDes);
        PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean valid, PermissionTrigger trigger) {
                if (!valid) {
                    return;
                }
                try {
                    // Recorded before launching so the result is reported as picture_select_mode 1
                    // and a cancel shows the camera failure dialog.
                    selectMode = 1;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Capture types 1 and 2 open the identity-card screen; every other value,
                        // including the default 0, opens the system camera.
                        if (captureType != 1&& captureType!=2) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Photos go into a dwd_photo folder at the external storage root,
                            // created on first use.
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "dwd_photo");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // Named by the current time in milliseconds, for example
                            // dwd_photo/1234567890123.png, so successive captures do not overwrite
                            // each other.
                            mPhotoFilePath = file.getAbsolutePath() + File.separator
                                    + System.currentTimeMillis() + ".png";
                            Uri outputFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(SelectPicActivity.this, "com.weldaro.rider.fileprovider", new File(mPhotoFilePath))
                                    : Uri.fromFile(new File(mPhotoFilePath));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);
                            startActivityForResult(intent, 10008);
                        } else {
                            Intent intent=new Intent(SelectPicActivity.this, CaptureIdentityCardActivity_.class);
                            intent.putExtra("capture_type",captureType);
                            startActivityForResult(intent,10065);
                        }
                    } else {
                        // Without mounted external storage there is nowhere to write the photo, so
                        // a dialog explains this and acknowledging it closes the activity.
                        CustomDialog.showCustom(SelectPicActivity.this, getString(R.string.dwd_take_picture_failed),getString(R.string.dwd_sd_card_error_tips),
                                "",getString(R.string.i_know), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomDialog.close();
                                        finish();
                                    }
                                }, false);
                    }
                } catch (Exception e) {
                    // Any exception while preparing the capture only shows a dialog; the activity
                    // stays open so the user can retry or pick instead.
                    CustomDialog.showCustom(SelectPicActivity.this, getString(R.string.dwd_take_picture_failed),getString(R.string.dwd_take_picture_failed_tips), "",
                            getString(R.string.i_know), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                }
                            }, false);
                }
            }
        });
    }


    private void pickPhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("获取权限失败，请去设置访问存储权限！");
        String photoDes = getIntent().getStringExtra(PARAM_PHOTO_PERMISS_DES);
        permissionTrigger.setDesc(TextUtils.isEmpty(photoDes) ? DEFAULT_PHOTO_PERMISS_DES : photoDes);
        PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean valid, PermissionTrigger trigger) {
                if (!valid) {
                    return;
                }
                selectMode = 2;
                Intent intents = new Intent();
                intents.setType("image/*");
                intents.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intents, 10009);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if(TextUtils.isEmpty(getIntent().getStringExtra("weexPic"))){
                // The identity-card screen already returns a finished path, so it is forwarded in
                // a fresh intent without the caller's launch extras.
                if (requestCode == 10065) {
                    Intent intent = new Intent();
                    intent.putExtra("PHOTO_PATH", data.getStringExtra("PHOTO_PATH"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    doPhoto(requestCode, data);
                }
            }else{

                // An exception in the weex_myability branch is printed and handling falls through
                // to the preview flow below.
                try{
                    // With weex_myability set, the image is uploaded as type 1 for an identity
                    // capture and type 2 otherwise. Handling then ends here, as the picture is
                    // already handed back; the request-code branches below are the preview flow.
                    if(!TextUtils.isEmpty(getIntent().getStringExtra("weex_myability"))){
                        int type=1;
                        if (requestCode == 10065) {
                            Intent intent = new Intent();
                            mPhotoFilePath = data.getStringExtra("PHOTO_PATH");
                            intent.putExtra("PHOTO_PATH", mPhotoFilePath);
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                        else {
                            type=2;
                            doPhoto(requestCode, data);
                        }
                        // finish() only schedules closing, so the upload still runs; for 10065 the
                        // path came from the capture result, otherwise doPhoto set it.
                        weexUploadImage(mPhotoFilePath,type);
                        super.onActivityResult(requestCode, resultCode, data);
                        // Returning here skips the second super.onActivityResult call at the end
                        // of the method.
                        return;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }


                // Identity-card result in the preview flow: the path is shown in
                // ImagePreviewActivity_ before anything is uploaded.
                if(requestCode==10065){

                CNLog.d("requestCode Constant.CAPTURE_IDENTITY_CARD:");

                String photo_path=data.getStringExtra("PHOTO_PATH");
                    // The capture screen's picture_select_mode (default 1) replaces captureType; 1
                    // gives preview_type 0, anything else gives 1, and weexImagePreviewResult
                    // later branches on this value.
                    captureType=data.getIntExtra("picture_select_mode",1);
                if(TextUtils.isEmpty(photo_path)){
                   // An empty path returns with the activity still open and without calling
                   // super.onActivityResult.
                   return;
                }
                Intent i=new Intent(this, ImagePreviewActivity_.class);
                i.putExtra("request_code",requestCode);
                i.putExtra("preview_type", captureType == 1 ? 0 : 1);
                i.putExtra("image_path",photo_path);
                startActivityForResult(i, 10087);

                }else if (requestCode == 10087) {
                    //预览结果的处理
                    weexImagePreviewResult(data, 1);
                } else {
                    // Camera or gallery result in the weex flow; the path is resolved in the same
                    // order as in doPhoto, but the outcome may go to a preview first.
                    CNLog.d("requestCode Constant.CAPTURE_IDENTITY_CARD1 else:" + getIntent().getIntExtra("weex_capture_type", 0));
                    StringBuilder sb= new StringBuilder();
                    if (data!=null){
                        if(data.getExtras() != null)
                        {
                            // A result that carries a thumbnail bitmap under the data extra is
                            // saved to a file named by the current time, and that file's path is
                            // taken.
                            fileName = String.valueOf(System.currentTimeMillis());
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            if(photo != null) {
                                File file = FileUtils.saveBitmap(photo, fileName);
                                mPhotoFilePath = file.getPath();
                            }
                            // The bitmap is recycled once written, since only the saved file is
                            // used afterwards.
                            if(photo != null && !photo.isRecycled()) {
                                photo.recycle();
                            }
                        }
                        if (data.getData() != null) {
                            photoUri = data.getData();
                        }
                    } else {
                        sb.append("SelectPicActivity:data==null").append(" | ");
                    }

                    // A content URI is resolved to a file path through its MediaStore DATA column.
                    if (photoUri != null) {
                        mPhotoFilePath = getRealPathFromURI(photoUri);
                        if (TextUtils.isEmpty(mPhotoFilePath)) {
                            String uriStr = photoUri.toString();
                            if (!TextUtils.isEmpty(uriStr) && uriStr.contains("%")) {
                                String path = photoUri.getPath();
                                if (path.contains("image:")) {
                                    String imageName = path.substring(path.indexOf("image:") + 6, path.length());
                                    Uri mUri = Uri.parse("content://media/external/images/media/" + imageName);
                                    photoUri = mUri;
                                    mPhotoFilePath = getRealPathFromURI(mUri);
                                }
                            }
                        }
                    } else {
                        sb.append("SelectPicActivity:photoUri==null").append(" | ");
                    }

                    if (TextUtils.isEmpty(mPhotoFilePath)) {
                        mPhotoFilePath = data.getDataString();
                        if(mPhotoFilePath!=null &&mPhotoFilePath.startsWith("file://")){
                            mPhotoFilePath=mPhotoFilePath.replace("file://","");
                        }
                    }
                    CNLog.d("requestCode Constant.CAPTURE_IDENTITY_CARD mPhotoFilePath:" +  mPhotoFilePath);
                    if (!TextUtils.isEmpty(mPhotoFilePath)) {
                        // A nonzero weex_capture_type sends the image to preview, with
                        // preview_type 0 for camera and 1 for gallery; 0 returns the path directly
                        // as doPhoto does.
                        int type=getIntent().getIntExtra("weex_capture_type", 0);
                        if(type!=0){ //获取到图片之后跳转预览页面
                            Intent i=new Intent(this,ImagePreviewActivity_.class);
                            i.putExtra("request_code",requestCode);
                            i.putExtra("preview_type", selectMode == 1 ? 0 :1);
                            i.putExtra("image_path", mPhotoFilePath);
                            startActivityForResult(i, 10087);

                        }else {
                            lastIntent.putExtra("PHOTO_PATH", mPhotoFilePath);
                            lastIntent.putExtra("picture_select_mode", selectMode);
                            setResult(RESULT_OK, lastIntent);
                            finish();
                        }
                    } else {
                        // No path could be found, so the user is told to retry and the activity
                        // stays open.
                        this.toast("图片不正确，请重试!");
                        TextUtils.isEmpty(sb.append("SelectPicActivity:mPhotoFilePath==null").toString());
                    }

                }

            }
        } else {
            // selectMode starts at 1 and only pickPhoto sets 2, so any cancelled result before a
            // gallery pick lands in this camera branch.
            if (selectMode == 1) {//拍照
                if (requestCode == 10008 && isRefreshTicket) {
                    // In refresh-ticket or camera-only launches the chooser is hidden behind the
                    // dialog, because acknowledging it will close the activity.
                    mSelectTypeView.setVisibility(View.GONE);
                } else if (selectPicMode == ONLY_TAKE_PHOTO) {
                    mSelectTypeView.setVisibility(View.GONE);
                }
                CustomDialog.showCustom(SelectPicActivity.this, getString(R.string.dwd_tip), getString(R.string.dwd_take_picture_failed_tips2),
                        "", getString(R.string.i_know), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the activity for refresh-ticket, camera-only or weex
                                // launches; otherwise only the dialog closes, so the user can
                                // choose again.
                                if (requestCode == 10008 && isRefreshTicket) {
                                    finish();
                                } else if (selectPicMode == ONLY_TAKE_PHOTO || !TextUtils.isEmpty(getIntent().getStringExtra("weexPic"))) {
                                    finish();
                                } else {
                                    CustomDialog.close();
                                }
                            }
                        }, false);
            } else if (requestCode == 10008 && isRefreshTicket) {
                finish();
            } else if (selectPicMode == ONLY_TAKE_PHOTO) {
                finish();
            } else if (requestCode == 10009) {
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Later sources overwrite earlier ones: saved thumbnail, then the resolved content URI, then
     * the decoded document fallback, then the raw data string. For a camera launched with
     * EXTRA_OUTPUT that returns no data and no URI, mPhotoFilePath still holds the target file, so
     * that path is returned.
     */
    private void doPhoto(int requestCode, Intent data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            if(data.getExtras() != null)
            {
                fileName = String.valueOf(System.currentTimeMillis());
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if(photo != null) {
                    File file = FileUtils.saveBitmap(photo, fileName);
                    mPhotoFilePath = file.getPath();
                }
                if(photo != null && !photo.isRecycled()) {
                    photo.recycle();
                }
            }

            if (data.getData() != null) {
                photoUri = data.getData();
            }

        } else {
            sb.append("SelectPicActivity:data==null").append(" | ");
        }

        if (photoUri != null) {
            mPhotoFilePath = getRealPathFromURI(photoUri);
            if (TextUtils.isEmpty(mPhotoFilePath)) {
                String uriStr = photoUri.toString();
                if (!TextUtils.isEmpty(uriStr) && uriStr.contains("%")) {
                    String path = photoUri.getPath();
                    if (path.contains("image:")) {
                        String imageName = path.substring(path.indexOf("image:") + 6, path.length());
                        Uri mUri = Uri.parse("content://media/external/images/media/" + imageName);
                        photoUri = mUri;
                        mPhotoFilePath = getRealPathFromURI(mUri);
                    }
                }
            }
        } else {
            sb.append("SelectPicActivity:photoUri==null").append(" | ");
        }

        if (TextUtils.isEmpty(mPhotoFilePath)) {
            mPhotoFilePath = data.getDataString();
            if(mPhotoFilePath!=null &&mPhotoFilePath.startsWith("file://")){
                mPhotoFilePath=mPhotoFilePath.replace("file://","");
            }
        }

        // On success the launch intent returns PHOTO_PATH and picture_select_mode (1 camera, 2
        // gallery) to the caller.
        if (!TextUtils.isEmpty(mPhotoFilePath)) {
            lastIntent.putExtra("PHOTO_PATH", mPhotoFilePath);
            lastIntent.putExtra("picture_select_mode", selectMode);
            setResult(RESULT_OK, lastIntent);
            finish();
        } else {
            this.toast("图片不正确，请重试!");
            TextUtils.isEmpty(sb.append("SelectPicActivity:mPhotoFilePath==null").toString());
        }
    }


    /**
     * Queries the first row of the DATA column on the calling thread. It returns an empty string
     * when the cursor is null, and also when the column is absent or the cursor is empty, because
     * the exception this raises is caught and logged.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String filePath = "";
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            if(cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "获取文件路径异常:" + e);
        }
        return filePath;
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("photoUriPath" , photoUri);
        savedInstanceState.putString("photoFilePath" , mPhotoFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (photoUri == null) {
            photoUri = savedInstanceState.getParcelable("photoUriPath");
        }
        if (TextUtils.isEmpty(mPhotoFilePath)) {
            mPhotoFilePath = savedInstanceState.getString("photoFilePath");
        }
    }

    /**
     * 处理预览的逻辑
     * weex拍照的回调处理
     * @param data
     */
    private void weexImagePreviewResult(Intent data,int targetType){
        if(data==null){
            finish();
            return;
        }
        int action=data.getIntExtra("preview_action",0);
        int request=data.getIntExtra("request_code",0);
        String imagePath=data.getStringExtra("image_path");

        // A retake relaunches this activity under the original request code. For captureType 1,
        // request 10005 maps to capture type 1, 10006 to 2, and any other keeps the capture type
        // this picker was opened with, always in camera-only mode. For captureType 2 the picker
        // is reopened with the same capture type.
        if(action==1){//重拍
            if (captureType == 1) {
                Intent intent=new Intent(SelectPicActivity.this,SelectPicActivity.class);
                int type=getIntent().getIntExtra("capture_type",0);
                if(request==10005){
                    type=1;
                }else if(request==10006){
                    type=2;
                }
                intent.putExtra("capture_type",type);
                intent.putExtra("select_pic_mode",SelectPicActivity.ONLY_TAKE_PHOTO);
                // The retake picker reports back under the same request code, so its result
                // re-enters onActivityResult.
                startActivityForResult(intent,request);
            } else if (captureType == 2) {
                Intent intent=new Intent(SelectPicActivity.this,SelectPicActivity.class);
                intent.putExtra("capture_type",captureType);
                intent.putExtra("select_pic_mode",SelectPicActivity.ONLY_SELECT_PHOTO);
                startActivityForResult(intent,request);
            }
        }else if(action==2){//保留
            CNLog.d("imagePath:"+imagePath);
            // An empty kept path shows an error dialog and leaves the activity open.
            if(TextUtils.isEmpty(imagePath)){
                CustomDialog.showCustom(this, getString(R.string.dwd_tip),getString(R.string.dwd_picture_error)
                        ,"",getString(R.string.i_know),  null,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.close();
                            }
                        });
                return;
            }else{
                // Kept images are uploaded with the given target type before closing.
                weexUploadImage(imagePath,targetType);
                finish();
            }
        }
    }

    /**
     * 上传图片给weex页面
     **/
    private void weexUploadImage (String imagePath,int type){
        try{
            if(!TextUtils.isEmpty(getIntent().getStringExtra("weexPic"))) {
                getIntent().getIntExtra("weex_capture_type", 0);
                getIntent().getIntExtra("request_code", 0);
                Context context = null;
                if (getIntent() != null && getIntent().hasExtra("weexPathFlag")) {
                    context = WXRouterModule.getCurrentInstance().getContext();
                } else {
                    context = WeexWebActivity.instance;
                }
                if (getIntent() != null && getIntent().hasExtra("popWeexWindow")) {
                    // Concatenating with an empty string turns a null popWeexWindow value into the
                    // text null.
                    WXRouterModule.uploadPic(imagePath, type, 1, context, "" + getIntent().getStringExtra("popWeexWindow"));
                } else {
                    WXRouterModule.uploadPic(imagePath, type, 1, context, "0");
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
