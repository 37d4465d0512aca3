/*
 * Weex container fixed to notificationCenter/NotificationView.js with source=messagecenter; since
 * the path already has a query, findUrl appends cnVerifiedStatus with & and resolves it through
 * FlashWeexManager.
 */
package com.weldaro.rider.weex.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加载固定js的weex容器
 */
public class MessageWeexContainer extends AbsFlashWeexContainer {
    public MessageWeexContainer(Context context) {
        super(context);
    }

    public MessageWeexContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public String getBundleUrl() {
        return "notificationCenter/NotificationView.js?source=messagecenter";
    }
}
