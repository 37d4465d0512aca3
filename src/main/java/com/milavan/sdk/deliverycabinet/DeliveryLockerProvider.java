/*
 * Binds one locker row with the cn_list_item_delivery_cabinet layout. It sets the name and
 * address, a distance text that DistanceUtil computes from the locker's latitude and longitude,
 * and the cabinet_count resource filled with the large, middle and small counts and shown as HTML.
 */
package com.milavan.sdk.deliverycabinet;

import android.content.Context;
import android.text.Html;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLocker;

public class DeliveryLockerProvider implements ViewProvider<DeliveryLocker> {
    @Override
    public void bindView(Context context, ViewHolder holder, int pos, DeliveryLocker bean) {
        holder.setText(R.id.cabinet_name,bean.getLockerName());
        holder.setText(R.id.address,bean.getAddress());
        String distanceStr = DistanceUtil.getDisntaceENByLatestLocation(bean.getLatitude(),bean.getLongitude());
        holder.setText(R.id.distance, distanceStr);
        // The argument order must match the placeholders in cabinet_count; reordering the three
        // counts would swap them on screen.
        holder.setText(R.id.cabinet_big_count, Html.fromHtml(String.format(context.getResources().getString(R.string.cabinet_count), bean.getLargeCount(),bean.getMiddleCount(), bean.getSmallCount())));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_list_item_delivery_cabinet;
    }
}
