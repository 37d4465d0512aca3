// Stand-in for the hybrid container's HxWeexV2ContainerFragment (com.android.hxcontainer): a Weex 2 page fragment
// (arguments pageName/pageUrl) that joins the container manager and reports its lifecycle; runs no JavaScript.
package com.android.hxcontainer.container.weexv2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.HybridxLifeCycleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HxWeexV2ContainerFragment extends Fragment implements IContainer {
    public static final String CONTAINER_NAME = "HxWeexV2";
    private final List<Object[]> mSentEvents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HybridxContainerManager.getInstance().addContainer(this);
        HybridxLifeCycleManager.getInstance().onCreate(this);
        if (savedInstanceState != null) {
            HybridxLifeCycleManager.getInstance().onRestoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            HybridxLifeCycleManager.getInstance().onAppear(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HybridxLifeCycleManager.getInstance().onDisappear(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            HybridxLifeCycleManager.getInstance().onDisappear(this);
        } else {
            HybridxLifeCycleManager.getInstance().onAppear(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HybridxLifeCycleManager.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HybridxContainerManager.getInstance().removeContainer(this);
        HybridxLifeCycleManager.getInstance().onDestroy(this);
    }

    @Override
    public String getContainerName() {
        return CONTAINER_NAME;
    }

    @Override
    public String getPageName() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString("pageName");
        return name == null ? null : CONTAINER_NAME + "_" + name;
    }

    @Override
    public String getPageUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("pageUrl");
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> params) {
        mSentEvents.add(new Object[]{eventName, params});
    }

    public List<Object[]> getSentEvents() {
        return mSentEvents;
    }
}
