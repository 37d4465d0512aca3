/*
 * Hosts a CommonWeexContainer that loads the URL passed in the fragment arguments under
 * "bundleUrl". onCreate stores the URL, and initViews attaches the fragment to the container and
 * starts loading. The pre- and post-render hooks show and hide a progress bar, with a three-second
 * fallback that hides it. While the fragment is attached it listens on the default EventBus for
 * RefreshHomeEvent and reloads the page once.
 */
package com.weldaro.rider.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.weldaro.rider.event.RefreshHomeEvent;
import com.weldaro.rider.weex.container.AbsFlashWeexContainer;
import com.weldaro.rider.weex.container.CommonWeexContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonWeexContainerFragment extends WeexContainerFragment {
    private String bundleUrl;
    CommonWeexContainer weexContainer;
    ProgressBar progressBar;
    private int eventBusTime=1;//只有第一次收到 RefreshHomeEvent 时重新加载
    /**
     * Only message 1 is ever sent, 3000 ms after preRenderPage shows the bar. When it fires, the
     * bar is hidden even if postRenderPage never ran.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments bundleUrl stays null, and that null is what initViews and the
            // event handler pass to the container.
            bundleUrl = getArguments().getString("bundleUrl");
        }
    }

    @Subscribe
    public void onMessageEvent(RefreshHomeEvent event){
        // The counter is cleared on every event, even while weexContainer is still null. An event
        // that arrives before the view is bound therefore uses up the single reload.
        if( weexContainer != null && eventBusTime == 1) {
            weexContainer.setBundleUrl(bundleUrl);
            weexContainer.findUrl();
        }
        eventBusTime = 0;
    }

    @Override
    public void inject() {
        getActivityComponent().inject(this);
    }

    @Override
    public AbsFlashWeexContainer getContainer() {
        return weexContainer;
    }

    @Override
    void initViews() {
        weexContainer.attachFragment(this);
        weexContainer.setBundleUrl(bundleUrl);
        weexContainer.findUrl();
    }

    @Override
    public void preRenderPage() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            // postRenderPage removes message 1, so a render that finishes within 3000 ms cancels
            // this timeout and hides the bar itself.
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void postRenderPage() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            handler.removeMessages(1);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach limits event delivery to the
        // attached period. EventBus rejects a second register of the same subscriber that has not
        // been unregistered.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }
}
