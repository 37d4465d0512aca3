// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.utils.AvatarParam): what the avatar screen hands to its helpers.
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

public class AvatarParam {
    private String tag;
    private Activity activity;
    private Handler mMsgHandler;
    private Resources resources;
    private FragmentManager mFragmentManager;
    private Object wVCallBackContext;
    private Uri imageUri;
    private String mTempPhotoPath;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public Handler getmMsgHandler() { return mMsgHandler; }
    public void setmMsgHandler(Handler handler) { this.mMsgHandler = handler; }
    public Resources getResources() { return resources; }
    public void setResources(Resources resources) { this.resources = resources; }
    public FragmentManager getmFragmentManager() { return mFragmentManager; }
    public void setmFragmentManager(FragmentManager fm) { this.mFragmentManager = fm; }
    public Object getwVCallBackContext() { return wVCallBackContext; }
    public void setwVCallBackContext(Object callBackContext) { this.wVCallBackContext = callBackContext; }
    public Uri getImageUri() { return imageUri; }
    public void setImageUri(Uri imageUri) { this.imageUri = imageUri; }
    public String getMTempPhotoPath() { return mTempPhotoPath; }
    public void setMTempPhotoPath(String path) { this.mTempPhotoPath = path; }
}
