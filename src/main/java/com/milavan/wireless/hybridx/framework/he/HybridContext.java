/*
 * Carries the data of one hybrid call: domain, method, raw parameter and option strings, extra
 * info and a start time. The constructor resolves the API instance right away through HeManager,
 * so the class must already be registered when the context is built. HeManager.process later reads
 * the method name and API from it and sets the start time. Result delivery and container type are
 * left to subclasses.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.Map;

public abstract class HybridContext implements IHybridContext {
    private Context mContext;
    private Activity mActivity;
    private String mDomain;
    private String mMethod;
    private String mParams;
    private String mOptions;
    private IHybridApi mHybridApi;
    private long startTime;
    private Map<String, Object> mExtraInfo;

    public HybridContext(Context context, Activity activity, String domain, String method, String params, String options, final Map<String, Object> mExtra) {
        this.mContext = context;
        this.mActivity = activity;
        this.mDomain = domain;
        this.mMethod = method;
        this.mParams = params;
        this.mOptions = options;
        // A null or blank domain becomes "standard", so a call given only a method name is looked
        // up as "standard.<method>".
        if (StringUtil.isTrimEmptyOrNull(mDomain)) {
            mDomain = HeManager.DEFAULT_DOMAIN;
        }
        // Resolved once here; registering an API after the context is built does not change it,
        // and a null result makes process answer API_NOT_EXIST.
        mHybridApi = HeManager.getInstance().findHybridApi(mDomain, mMethod);

        this.mExtraInfo = mExtra;
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }

        // Falls back to the plain context when it is itself an Activity, and returns null when
        // neither source provides one.
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }

        return null;
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    @Override
    public String getParams() {
        return mParams;
    }

    @Override
    public String getOptions() {
        return mOptions;
    }

    @Override
    public IHybridApi getHybridApi() {
        return mHybridApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data, final IHybridContext hybridContext) {
        if (getHybridApi() != null) {
            getHybridApi().onActivityResult(requestCode, resultCode, data, hybridContext);
        }
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return mExtraInfo;
    }

    @Override
    public String toString() {
        // Joins the four call strings with commas, so domain "user", method "getUser", params "{}"
        // and null options print as "user,getUser,{},null".
        return ""
                + mDomain + "," + mMethod + "," + mParams + "," + mOptions
                ;
    }
}
