package com.milavan.wireless.im.ui.feature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milavan.wireless.im.ui.MessageSendProxy;

/**
 * Board of the chat's extra features (the "+" button), given the send presenter and session to
 * send through; the courier chat offers none, so the board is empty.
 */
public class FeatureFragment extends Fragment {

    private MessageSendProxy sendProxy;
    private Long sessionId;
    private String userId;

    public void setSendPresenter(MessageSendProxy sendProxy, Long sessionId, String userId) {
        this.sendProxy = sendProxy;
        this.sessionId = sessionId;
        this.userId = userId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
