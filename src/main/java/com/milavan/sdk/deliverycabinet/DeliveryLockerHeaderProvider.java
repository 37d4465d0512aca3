/*
 * Binds the list header with the cn_header_delivery_locker layout. It fills the
 * cabinet_header_count string resource with the address, total count and free count, in that
 * order, and renders the result as HTML.
 */
package com.milavan.sdk.deliverycabinet;

import android.content.Context;
import android.text.Html;

import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLockerHeader;

public class DeliveryLockerHeaderProvider implements ViewProvider<DeliveryLockerHeader> {
    @Override
    public void bindView(Context context, ViewHolder holder, int pos, DeliveryLockerHeader bean) {
        holder.setText(R.id.header, Html.fromHtml(String.format(context.getResources().getString(R.string.cabinet_header_count),bean.address,bean.totalCount,bean.freeCount)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_header_delivery_locker;
    }
}
