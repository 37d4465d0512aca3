/*
 * Weex container fixed to the relative path main/GuideRiderMainView.js; lacking an http prefix,
 * findUrl resolves it through FlashWeexManager after appending ?cnVerifiedStatus.
 */
package com.weldaro.rider.weex.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加载固定js的weex容器
 */
public class JoinUsWeexContainer extends AbsFlashWeexContainer {
    public JoinUsWeexContainer(Context context) {
        super(context);
    }

    public JoinUsWeexContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public String getBundleUrl() {
        return "main/GuideRiderMainView.js";
    }
}
