/*
 * Overrides two phone actions of an order view holder so that they go through the rider app's call
 * utilities. Before each call or jump, the item is cached under the same scene key that is then
 * passed to that call or jump.
 */
package com.weldaro.rider.activity.fragment.converter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.PhoneCallUtil;

import java.util.Map;

public class CustomOrderVHolder extends OrderVHolder {

    @Override
    protected void doSmartPhone(Context context, Taking itemData, Map<String, Object> trackInfo) {
        // The independent phone path runs only with a non-null context and when the utility
        // reports support. Otherwise the superclass handles the call, so a null context always
        // falls back to it.
        if(context != null && PhoneCallUtil.supportPhoneIndependent()) {
            // The item is cached under scene "1" before the call starts, and the call receives the
            // same item serialized to a JSON string.
            PhoneCallUtil.cacheForDoPhoneIndependent(context, "1", itemData);
            PhoneCallUtil.doPhoneIndependent(context, "1", JSONObject.toJSONString(itemData));
        } else {
            super.doSmartPhone(context, itemData, trackInfo);
        }
    }

    @Override
    protected void jumpToVoiceResult(Context context, Taking itemData) {
        // With a null context nothing happens and the superclass is not consulted. Otherwise the
        // item is cached and then the voice result page opens, both using the same scene key.
        if(context != null) {
            PhoneCallUtil.cacheForDoPhoneIndependent(context, "lanshou_samrtPhone", itemData);
            JumpUtil.jumpToVoiceResult(context, "lanshou_samrtPhone", itemData);
        }
    }
}
