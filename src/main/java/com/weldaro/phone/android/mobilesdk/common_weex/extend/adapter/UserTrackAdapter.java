/*
 * Plugs into the Weex user-tracking and performance hook. commit has an empty body, so every event
 * id, type, WXPerformance and extra map passed to it is dropped.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.adapter;

import android.content.Context;

import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

/**
 * Weex统计和性能的adapter
 */
public class UserTrackAdapter implements IWXUserTrackAdapter{

    @Override
    public void commit(Context context, String eventId, String type, WXPerformance wxPerformance, Map<String, Serializable> map) {
    }
}
