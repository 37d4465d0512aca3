/*
 * Lets the user replace their avatar by taking a camera photo or picking an image from the
 * gallery, uploading that file, and then submitting the returned URL as the new avatar. onCreate
 * builds one shared AvatarParam that carries the activity, resources, fragment manager, message
 * handler and callback context, then opens a bottom menu whose two items lead to handlerCamera or
 * handlerAlbum. Each path checks runtime permissions first, then starts a capture or pick intent;
 * onActivityResult uploads the resulting file and, on success, updateAvatar sends the URL to the
 * server. Every terminal outcome posts a code to mMsgHandler, which shows the progress dialog or
 * finishes the activity.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;
import com.milavan.cnloginsdk.utils.AvatarParam;
import com.milavan.cnloginsdk.utils.FileUriUtils;
import com.milavan.cnloginsdk.utils.PermissionUtils;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.milavan.cnloginsdk.utils.UploadFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

/**
 * Implements CustomItemView only to satisfy that interface; the avatar flow itself is driven by
 * the menu, permission and activity-result callbacks.
 */
public class UpdateAvatarActivity extends BaseActivity implements CustomItemView {

    // 头像上传禁用
    public static final int AVATAR_UPLOAD_DISABLE_CODE = 211006;
    /**
     * Holds the same value that baseUploadWithCallback passes as a literal when it fails on a null
     * path.
     */
    public static final int AVATAR_ERROR_CODE = 311006;

    /**
     * Static, so it is shared by every instance and must be assigned before onCreate runs for it
     * to reach the AvatarParam.
     */
    public static WVCallBackContext callBack;

    /**
     * Request codes tell onActivityResult and onRequestPermissionsResult which flow is returning;
     * the two groups use different values so they never collide.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int GALLERY_REQUEST_CODE = 101;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 201;
    public static final int PERMISSION_GALLERY_REQUEST_CODE = 202;
    /**
     * Message codes for mMsgHandler: 1004 closes the page, 1005 shows the upload dialog, and 1006
     * dismisses the dialog and closes the page.
     */
    public static final int UPDATE_PAGE_VIEW_CODE = 1004;
    public static final int DIALOG_SHOW_CODE = 1005;
    public static final int DIALOG_CLOSE_CODE = 1006;
    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_update_avatar_activity;
    }
    private FragmentManager mFragmentManager;
    private static final String TAG = "CnLoginSDK.UpdateAvatarActivity";
    /**
     * Bundle key under which the camera's temporary file path is kept across activity recreation.
     */
    private static final String KEY_TEMP_PHOTO_PATH = "mTempPhotoPath";
    private Uri imageUri;
    private BroadcastReceiver broadcastReceiver;
    private AvatarParam avatarParam;
    /**
     * When set, the next onRestart reruns initDatas once and then clears it.
     */
    protected boolean isCanModifyFlag = false;
    protected MsgHandler mMsgHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String uploadLoading = getResources().getString(R.string.cnloginsdk_upload_avatar);
        // Created before super.onCreate and before the AvatarParam, because every later step,
        // including the menu callbacks set up in setAvatar, reports back through this handler.
        mMsgHandler = new  MsgHandler(this){
            @Override
            public void handleMessage(Message msg) {
                // Messages are ignored once getActivity() returns null. Code 107 and any unknown
                // code behave like UPDATE_PAGE_VIEW_CODE and simply finish.
                if (getActivity() != null) {
                    switch(msg.what){
                        case UPDATE_PAGE_VIEW_CODE:
                        case 107:
                            finish();
                            break;
                        case DIALOG_SHOW_CODE:
                            showProgress(uploadLoading);
                            break;
                        // Dismisses the dialog and also finishes the page, so an upload success or
                        // failure ends the activity while updateAvatar continues through
                        // avatarParam.
                        case DIALOG_CLOSE_CODE:
                            dismissProgressDialog();
                            finish();
                            break;
                        default:
                            finish();
                    }

                }
            }
        };
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        avatarParam = new AvatarParam();
        avatarParam.setTag(TAG);
        avatarParam.setActivity(this);
        avatarParam.setmMsgHandler(mMsgHandler);
        avatarParam.setResources(getResources());
        avatarParam.setmFragmentManager(mFragmentManager);
        avatarParam.setwVCallBackContext(callBack);
        // After recreation the camera path is restored, so a photo returned to the new instance
        // can still be found in onActivityResult.
        if (savedInstanceState != null) {
            avatarParam.setMTempPhotoPath(savedInstanceState.getString(KEY_TEMP_PHOTO_PATH));
            // Removes the restored menu fragment with the same tag, so that only the one freshly
            // shown by setAvatar below remains.
            Fragment restoredMenu = mFragmentManager.findFragmentByTag(TAG);
            if (restoredMenu != null) {
                mFragmentManager.beginTransaction().remove(restoredMenu).commit();
            }
        }
        setAvatar(avatarParam);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the temporary path, which may be null if no photo was started; onCreate reads it
        // back under the same key.
        if (avatarParam != null) {
            outState.putString(KEY_TEMP_PHOTO_PATH, avatarParam.getMTempPhotoPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only while a receiver is held, and nulls the field so that a repeated call
        // does nothing.
        if (null != broadcastReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    protected void initViews() {
        CNLoginManager.checkCorrectName(this);
    }

    /**
     * Interface callback with no behaviour in this activity.
     */
    @Override public void getView(int i, View view, ViewGroup viewGroup) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isCanModifyFlag) {
            initDatas();
            isCanModifyFlag = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Success requires every requested permission. An empty result array leaves the page open
        // without acting.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean hasGrant = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasGrant = false;
                        break;
                    }
                }
                if (hasGrant) {
                    takePhoto(avatarParam);
                    return;
                } else {
                    String notifyText;
                    // CAMERA is first in the array built by handlerCamera, so index 0 tells which
                    // message fits. For example, results [GRANTED, DENIED, GRANTED] make hasGrant
                    // false while index 0 is granted, so the storage message is shown.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        notifyText = getResources().getString(R.string.cnloginsdk_grant_camera_permission);
                    }else {
                        notifyText = getResources().getString(R.string.cnloginsdk_grant_storage_permission);
                    }
                    Toast.makeText(UpdateAvatarActivity.this, notifyText, Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }else if (requestCode == PERMISSION_GALLERY_REQUEST_CODE) {
            // Same all-granted rule as the camera branch; any denial shows the storage message and
            // closes the page.
            if (grantResults.length > 0) {
                boolean hasGrant = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasGrant = false;
                        break;
                    }
                }
                if (hasGrant) {
                    choosePhoto(avatarParam);
                } else {
                    Toast.makeText(UpdateAvatarActivity.this, getResources().getString(R.string.cnloginsdk_grant_storage_permission),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TBSdkLog.d(TAG, "requestCode == " + requestCode);
        TBSdkLog.d(TAG, "resultCode == " + resultCode);
        // Any non-OK result, such as the user cancelling the camera or the picker, closes the page
        // through UPDATE_PAGE_VIEW_CODE.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // The camera writes to the path chosen in takePhoto, so the upload reads that path
                // rather than the returned intent. If the path is null, nothing is uploaded and
                // the page stays open.
                if (avatarParam.getMTempPhotoPath() != null){
                    uploadFileWithCallback(avatarParam, new CNUploadProgessCallBack() {
                        @Override
                        public void onProgress(long current, long total) {

                        }
                        @Override
                        public void onSuccess(String avatarUrl) {
                            TBSdkLog.d(avatarParam.getTag(), "onSuccess:" + avatarUrl);
                            // The close message dismisses the dialog and finishes the page.
                            // updateAvatar is still called afterwards, using the URL.
                            avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                            if (null != avatarUrl) {
                                updateAvatar(avatarUrl,avatarParam);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            TBSdkLog.d(avatarParam.getTag(), "onFailure:" + errorMsg);
                            avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                            String notifyText = avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed);
                            // Only the upload-disabled code shows the server's own message; every
                            // other code shows the generic failure text.
                            if (errorCode == AVATAR_UPLOAD_DISABLE_CODE){
                                notifyText = errorMsg;
                            }
                            ToastUtil.Show2UI(avatarParam.getActivity(), notifyText);
                        }
                    });
                }

            } else if (requestCode == GALLERY_REQUEST_CODE) {
                // For a gallery pick, the chosen image comes back as the intent's data URI;
                // uploadFileWithCallback then turns it into a file path.
                imageUri = data.getData();
                if (imageUri != null) {
                    TBSdkLog.d(TAG, "imageUri == " + imageUri.toString());
                    uploadFileWithCallback(imageUri, avatarParam, new CNUploadProgessCallBack() {
                        @Override
                        public void onProgress(long current, long total) {

                        }

                        @Override
                        public void onSuccess(String avatarUrl) {
                            TBSdkLog.d(avatarParam.getTag(), "onSuccess:" + avatarUrl);
                            avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                            if (null != avatarUrl) {
                                updateAvatar(avatarUrl, avatarParam);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            TBSdkLog.d(avatarParam.getTag(), "onFailure:" + errorMsg);
                            avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                            String notifyText = avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed);
                            if (errorCode == AVATAR_UPLOAD_DISABLE_CODE){
                                notifyText = errorMsg;
                            }
                            ToastUtil.Show2UI(avatarParam.getActivity(), notifyText);

                        }
                    });
                }
            }
        } else {
            mMsgHandler.sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }

    /**
     * 跳转设置头像的bottomMenuFragment
     *
     * @param avatarParam
     */
    public void setAvatar(AvatarParam avatarParam) {
        String cameraText = avatarParam.getResources().getString(R.string.cnloginsdk_take_photograph);
        String albumText = avatarParam.getResources().getString(R.string.cnloginsdk_choose_from_album);
        // The fragment gets the same AvatarParam, and each menu item's listener is bound to it, so
        // either choice works on the shared state.
        final UpdateAvatarBottomMenuFragment bottomMenuFragment = new UpdateAvatarBottomMenuFragment();
        bottomMenuFragment.setAvatarParam(avatarParam);
        final List<MenuItem> menuList = new ArrayList<>();
        MenuItem cameraMenuItem = new MenuItem();
        cameraMenuItem.setText(cameraText);
        cameraMenuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, cameraMenuItem) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                handlerCamera(avatarParam);
            }
        });
        MenuItem albumMenuItem = new MenuItem();
        albumMenuItem.setText(albumText);
        albumMenuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, albumMenuItem) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                handlerAlbum(avatarParam);
            }
        });
        menuList.add(cameraMenuItem);
        menuList.add(albumMenuItem);
        bottomMenuFragment.setMenuItems(menuList);
        // Shown under TAG, which is the tag onCreate uses to find and remove a restored copy.
        bottomMenuFragment.show(avatarParam.getmFragmentManager(), avatarParam.getTag());
    }

    /**
     * 相机逻辑
     *
     * @param avatarParam
     */
    private void handlerCamera(AvatarParam avatarParam) {
        // Storage permissions are requested together with CAMERA because the photo is written to
        // external storage.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 拍照
        if (PermissionUtils.checkPermissions(this, permissions)) {
            // With all three already granted the camera opens at once; otherwise the result
            // arrives in onRequestPermissionsResult with PERMISSION_CAMERA_REQUEST_CODE.
            takePhoto(avatarParam);
        }
        else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * 拍照
     *
     * @param avatarParam
     */
    public void takePhoto(AvatarParam avatarParam) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name comes from the current time in milliseconds. For example, 12345 gives
            // "<external storage dir>/12345.jpg".
            String mTempPhotoPath = Environment.getExternalStorageDirectory()
                    + File.separator + System.currentTimeMillis() + ".jpg";
            TBSdkLog.d(avatarParam.getTag(), "mTempPhotoPath ==" + mTempPhotoPath);
            // 照片文件
            File mPhotoFile = new File(mTempPhotoPath);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(avatarParam.getActivity(), avatarParam.getActivity().getPackageName() + ".fileprovider", mPhotoFile);
            }else {
                 imageUri = Uri.fromFile(mPhotoFile);
            }
            // Stored before launching, so onActivityResult and onSaveInstanceState can see the
            // path.
            avatarParam.setMTempPhotoPath(mTempPhotoPath);
            avatarParam.setImageUri(imageUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            avatarParam.getActivity().startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            TBSdkLog.e(avatarParam.getTag(),e.getMessage());
            // Any failure, such as a missing provider configuration, is logged and the page is
            // closed.
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }

    /**
     * 相册
     *
     * @param avatarParam
     */
    private void handlerAlbum(AvatarParam avatarParam) {
        // Both storage permissions must be held. Otherwise the outcome arrives with
        // PERMISSION_GALLERY_REQUEST_CODE.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.checkPermissions(avatarParam.getActivity(), permissions)) {
            choosePhoto(avatarParam);
        }
        else {
            ActivityCompat.requestPermissions(avatarParam.getActivity(), permissions, PERMISSION_GALLERY_REQUEST_CODE);
        }
    }

    /**
     * 从相册选取图片
     *
     * @param avatarParam
     */
    public void choosePhoto(AvatarParam avatarParam) {
        Activity activity = avatarParam.getActivity();
        // Without an activity there is nothing to launch the picker from, so the call does
        // nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        PackageManager packageManager = activity.getPackageManager();
        // Checks that some installed app can handle the pick intent before starting it. With an
        // empty list, the user gets a toast and the page closes instead of failing to launch.
        List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (appList.size() != 0) {
            avatarParam.getActivity().startActivityForResult(intent, GALLERY_REQUEST_CODE);
        } else {
            ToastUtil.Show2UI(activity, "无法打开手机相册！");
            finish();
        }
    }

    /**
     * 上传图片
     *
     * @param imageUri
     */
    public void uploadFile(Uri imageUri, AvatarParam avatarParam) {
        // Turns a content or file URI into a file path. A null result means the upload cannot
        // start, so the user is told and the page closes.
        String filePath = FileUriUtils.getFilePathByUri(avatarParam.getActivity(), imageUri);
        TBSdkLog.d(avatarParam.getTag(), "filePath == " + filePath);
        if (filePath != null) {
            baseUpload(filePath, avatarParam);
        } else {
            TBSdkLog.e(avatarParam.getTag(), "filePath == " + filePath);
            String notifyText = avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed);
            Toast.makeText(avatarParam.getActivity(), notifyText, Toast.LENGTH_LONG).show();
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }

    /**
     * Like the URI-based uploadFile, but the caller's callback decides what happens after the
     * upload.
     */
    public void uploadFileWithCallback(Uri imageUri, AvatarParam avatarParam, CNUploadProgessCallBack cnUploadProgessCallBack) {
        String filePath = FileUriUtils.getFilePathByUri(avatarParam.getActivity(), imageUri);
        TBSdkLog.d(avatarParam.getTag(), "filePath == " + filePath);
        if (filePath != null) {
            baseUploadWithCallback(filePath, avatarParam, cnUploadProgessCallBack);
        } else {
            TBSdkLog.e(avatarParam.getTag(), "filePath == " + filePath);
            String notifyText = avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed);
            Toast.makeText(avatarParam.getActivity(), notifyText, Toast.LENGTH_LONG).show();
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }

    /**
     * Uploads the camera photo at the stored temporary path, using the built-in success and
     * failure handling in baseUpload.
     */
    public void uploadFile(AvatarParam avatarParam) {
        String filePath = avatarParam.getMTempPhotoPath();
        TBSdkLog.d(avatarParam.getTag(), "filePath == " + filePath);
        if (filePath != null) {
            baseUpload(filePath, avatarParam);
        } else {
            TBSdkLog.e(avatarParam.getTag(), "filePath == " + filePath);
            String notifyText = avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed);
            Toast.makeText(avatarParam.getActivity(), notifyText, Toast.LENGTH_LONG).show();
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }

    /**
     * Camera-path version that reports to the caller's callback; onActivityResult uses this one.
     */
    public void uploadFileWithCallback(AvatarParam avatarParam, CNUploadProgessCallBack cnUploadProgessCallBack) {
        String filePath = avatarParam.getMTempPhotoPath();
        TBSdkLog.d(avatarParam.getTag(), "filePath == " + filePath);
        if (filePath != null) {
            baseUploadWithCallback(filePath, avatarParam, cnUploadProgessCallBack);
        } else {
            TBSdkLog.e(avatarParam.getTag(), "filePath == " + filePath);
            String notifyText = avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed);
            Toast.makeText(avatarParam.getActivity(), notifyText, Toast.LENGTH_LONG).show();
            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
    }


    private void baseUploadWithCallback(String filePath, final AvatarParam avatarParam, final CNUploadProgessCallBack cnUploadProgessCallBack) {
        // A null path reports 311006 with an empty message, which is not the upload-disabled code,
        // so the callers' handlers show the generic failure text.
        if(filePath == null) {
            cnUploadProgessCallBack.onFailure(311006,"");
            return;
        }
        String sid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        // The progress dialog is requested before the upload starts, and every path out of the
        // upload callbacks dismisses it with DIALOG_CLOSE_CODE.
        avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_SHOW_CODE);
        UploadFileUtil.upload(avatarParam, sid, appKey, filePath, cnUploadProgessCallBack);
    }

    private void baseUpload(String filePath, final AvatarParam avatarParam) {
        if(filePath == null) {
            return;
        }
        String sid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_SHOW_CODE);
        // The session id and app key are read fresh on each upload. The callback repeats the
        // handling used in onActivityResult.
        UploadFileUtil.upload(avatarParam, sid, appKey, filePath, new CNUploadProgessCallBack() {
            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onSuccess(String avatarUrl) {
                TBSdkLog.d(avatarParam.getTag(), "onSuccess:" + avatarUrl);
                avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                if (null != avatarUrl) {
                    updateAvatar(avatarUrl,avatarParam);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                TBSdkLog.d(avatarParam.getTag(), "onFailure:" + errorMsg);
                avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                String notifyText = avatarParam.getResources().getString(R.string.cnloginsdk_upload_avatar_failed);
                // As elsewhere, only the upload-disabled code replaces the generic text with the
                // server message.
                if (errorCode == AVATAR_UPLOAD_DISABLE_CODE){
                    notifyText = errorMsg;
                }
                ToastUtil.Show2UI(avatarParam.getActivity(), notifyText);
            }
        });
    }

    /**
     * 修改头像
     */
    public void updateAvatar(String avatarUrl, final AvatarParam avatarParam) {
        // Callers already skip null URLs, so this guard only matters for direct calls.
        if (avatarUrl == null) {
            return;
        }
        // Submits the uploaded image URL with the current session id and app key. The result
        // decides whether the page closes and listeners are notified.
        MtopCNRequest.updateAvatar(avatarParam,
                CNSessionManager.getInstance().getCnSid(),
                CNSessionManager.getInstance().getAppKey(),
                avatarUrl, new CNCommonCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // A false result sends no message and no broadcast.
                        if (aBoolean){
                            avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                            // Local broadcast using the enum constant's name as the action, so
                            // receivers in this process can refresh the avatar.
                            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_UPDATE_AVATAR.name());
                            LocalBroadcastManager.getInstance(avatarParam.getActivity()).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Shows the server's message as is, then dismisses the dialog and closes
                        // the page.
                        ToastUtil.Show2UI(avatarParam.getActivity(), s);
                        avatarParam.getmMsgHandler().sendEmptyMessage(DIALOG_CLOSE_CODE);
                    }

        });

    }


}
