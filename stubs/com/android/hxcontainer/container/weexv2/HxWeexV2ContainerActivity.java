// Stand-in for the hybrid container's HxWeexV2ContainerActivity (com.android.hxcontainer): an activity holding one
// HxWeexV2ContainerFragment for the pageName/pageUrl extras; runs no JavaScript.
package com.android.hxcontainer.container.weexv2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.android.hxcontainer.container.IContainer;

import java.util.Map;

public class HxWeexV2ContainerActivity extends FragmentActivity implements IContainer {
    private HxWeexV2ContainerFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        mFragment = new HxWeexV2ContainerFragment();
        mFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(root.getId(), mFragment).commitNow();
    }

    @Override
    public String getContainerName() {
        return HxWeexV2ContainerFragment.CONTAINER_NAME;
    }

    @Override
    public String getPageName() {
        return mFragment == null ? null : mFragment.getPageName();
    }

    @Override
    public String getPageUrl() {
        return getIntent().getStringExtra("pageUrl");
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> params) {
        if (mFragment != null) {
            mFragment.sendEvent(eventName, params);
        }
    }
}
