/*
 * Base fragment that gives subclasses shortcuts to the CourierSDK singleton's request queue,
 * preferences, account service and local broadcast registration, and to the host activity's
 * toolbar. onAttach keeps the host as a ToolbarActivity, so the fragment must be hosted by one,
 * and getDisplay depends on that saved reference. isPresent lets callers check, before touching
 * the UI, that the fragment and its activity are still alive.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.account.AccountService;

public class BaseFragment extends Fragment {

    private ToolbarActivity mBaseActivity;

    /**
     * 请求队列
     */
    protected final RequestQueue requestQueue() {
        return CourierSDK.instance().requestQueue();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity is not a ToolbarActivity, so
        // attaching fails at once rather than later.
        mBaseActivity = (ToolbarActivity ) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void setTitle(String title) {
        getActivity().setTitle(title);
    }

    protected SharedPreferences preferences() {
        return CourierSDK.instance().preferences();
    }

    public AccountService accountService() {
        return CourierSDK.instance().accountService();
    }

    protected Display getDisplay() {
        // mBaseActivity is null until the first onAttach, so calling this before attachment throws
        // a NullPointerException.
        return mBaseActivity.getToolbarDisplay();
    }


    protected void registerLocalReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
        CourierSDK.instance().registerLocalReceiver(receiver, filter);
    }

    protected void unregisterLocalReceiver(final BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }

    public Toolbar getToolbar() {
        // Unlike getDisplay, this reads the host through getActivity each time, which is null once
        // the fragment is detached.
        return ((ToolbarActivity)getActivity()).getToolbarDisplay().getToolbar();
    }

    /**
     * 当前对象是非
     * 1.已经销毁(Destroy = false)
     * 2.已经从Activity中Detach
     * 3.已经Destroy的Activity
     */
    public boolean isPresent() {
        // Returns true only when the fragment is added, not detached, has an activity and that
        // activity is not finishing. The null check comes before isFinishing, so a detached
        // fragment returns false instead of throwing.
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }
}
