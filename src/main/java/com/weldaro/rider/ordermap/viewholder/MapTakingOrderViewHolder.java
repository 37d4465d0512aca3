/*
 * Reuses the shared order card holder and turns on its view-type display once the views are
 * cached. Order details open through OrderUtil.openURL, and the tracking data is tagged with mode
 * "newPage".
 */
package com.weldaro.rider.ordermap.viewholder;

import android.view.View;

import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.milavan.component.util.OrderUtil;

import java.util.Map;

/**
 * 地图页订单卡片，点击时以新页面打开订单详情
 */
public class MapTakingOrderViewHolder extends OrderVHolder {
    @Override
    public void cacheView(SmartViewHolder holder) {
        super.cacheView(holder);
        showViewType(true);
    }

    @Override
    protected void openDetailPage(View view, String url, Map<String, Object> data) {
        //跳转订单详情
        OrderUtil.openURL(url);

        //埋点
        data.put("mode", "newPage");
    }
}
