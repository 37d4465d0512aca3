/*
 * Weex container for the home order list that talks to its page over message channels in both
 * directions. Construction registers a ChannelRegister on initChannel, whose payload either asks
 * the listener to refresh the order list or sets this view's height; setOrderListResult pushes the
 * list back on weexOrderArray. A height that arrives before layout params exist is parked and
 * applied on the next setLayoutParams.
 */
package com.weldaro.rider.weex.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.manager.ChannelRegister;
import com.weldaro.rider.model.OrderItem;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表容器，基本规则跟其他weex_container一样，但高度由weex端通过initChannel回传控制
 */
public class OrderListWeexContainer extends AbsFlashWeexContainer {

    public OrderListWeexContainer(Context context) {
        super(context);
        // Casts the context to BaseActivity, so the container must be created in one.
        initChannelRegister();
    }

    public OrderListWeexContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initChannelRegister();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        super.onRenderSuccess(wxsdkInstance, width, height);
    }

    private void initChannelRegister() {
        ChannelRegister register = new ChannelRegister();
        register.attachActivity((BaseActivity) getContext());
        register.registChannel("initChannel");
        register.setCallback(data -> {
            CNLog.d("data->"+JsonUtils.toJSONString(data));
            if(data==null){
                return;
            }
            // The payload is stringified and reparsed as JSON; only messages carrying a height key
            // are acted on.
            JSONObject jsonData = JsonUtils.parseObject(String.valueOf(data));
            if(jsonData.containsKey("height")){
                int height = jsonData.getInteger("height");
                // isFirst true triggers a list refresh instead of resizing; the height is applied
                // only from later messages.
                if(jsonData.getBoolean("isFirst")){
                    if(listListener!=null){
                        listListener.refreshOrderList();
                    }
                }else{
                    setHeight(height);
                }
            }
        });
    }

    public void setOrderListResult(List<OrderItem> orderItems) {
        List<OrderItem> params = orderItems;
        // A null list is sent as an empty array, so the page always receives weexOrderList as a
        // JSON array.
        if (params == null) {
            params = new ArrayList<>();
        }
        // The list is serialised into a hand-built envelope that repeats the channel name inside
        // the payload.
        String arguments = String.format("{\"data\":{\"weexOrderList\":%s},\"channel\":\"weexOrderArray\"}", JsonUtils.toJSONString(params));
        CNLog.d("data->"+arguments);
        NativeNotifyModule.getInstance().postMessage("weexOrderArray", arguments);
    }

    /**
     * Pending height in Weex units; -1 means nothing is waiting.
     */
    private int height = -1;

    public void setHeight(int height) {
        // Converts Weex units to pixels scaled by screen width.
        int realHeight = (int) WXViewUtils.getRealPxByWidth(height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams!=null){
            layoutParams.height = realHeight;
            setLayoutParams(layoutParams);
            this.requestLayout();
            CNLog.d("realHeight->"+realHeight);
        }else{
            // Without layout params yet, the raw value is stored so setLayoutParams can apply it
            // later.
            this.height = height;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        // height is reset before calling setHeight because setHeight calls setLayoutParams again;
        // without the reset this would recurse.
        if(height!=-1){
            int h = height;
            height = -1;
            setHeight(h);
        }
    }

    public interface OrderListListener {
        void refreshOrderList();
    }

    /**
     * Optional; the refresh request is dropped while unset.
     */
    private OrderListListener listListener;

    public void setListener(OrderListListener listener) {
        this.listListener = listener;
    }

    @Override
    public String getBundleUrl() {
        return "homeOrder/HomeOrderList.js";
    }
}
