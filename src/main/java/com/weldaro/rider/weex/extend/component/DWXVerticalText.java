/*
 * Wraps a VerticalTextView as a Weex component that takes a JSON array of strings through its
 * "text" property, hands the list to the view and starts it flipping through the entries.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.ui.widget.VerticalTextView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;

/**
 * 垂直滚动的text
 * */

public class DWXVerticalText extends WXComponent {

    private VerticalTextView mTextView;

    public DWXVerticalText(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mTextView = new VerticalTextView(context);
        return mTextView;
    }

    @WXComponentProp(name = "text")
    public void setData(String data) {
        try {
            // Any exception from parsing or from the view is caught and printed, so malformed
            // input such as "abc" leaves whatever the view showed before and does not crash the
            // page.
            ArrayList<String> dataList = (ArrayList<String>) JsonUtils.jsonToArray(data, String.class);
            mTextView.setData(dataList);
            mTextView.startFlipping();
        } catch (Exception e) {
            //  做异常保护，不出现闪退问题
            e.printStackTrace();
        }

    }
}
