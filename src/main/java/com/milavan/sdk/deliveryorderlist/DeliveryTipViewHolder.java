/*
 * Holder for a scrolling tip row; the item view must itself be a MarqueeTextView, since it is cast
 * directly. Tapping opens the tip's link in a web view and logs a statistics hit, but only when
 * the link is non-empty. The tip is captured at construction, so each holder is tied to one tip.
 */
package com.milavan.sdk.deliveryorderlist;

import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;

public class DeliveryTipViewHolder extends BaseViewHolder {

    public DeliveryTipViewHolder(View view, final Tip tip) {
        super(view);
        MarqueeTextView marqueeTextView = (MarqueeTextView) view;
        marqueeTextView.setText(tip.dispatchTip);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tip.dispatchTipLink)) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","notice");
                    WVNavhelper.gotoWVWebView(view.getContext(), tip.dispatchTipLink);
                }
            }
        });
    }

}
