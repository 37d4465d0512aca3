/*
 * Renders one sub-service entry: its price, time description and status text, colored by the
 * entry's position and status. The three TextViews are found in onFinishInflate, so setData and
 * relayoutTags need an XML-inflated instance. Index 0 gets the highlighted price background and an
 * orange time color, and every later index gets grey styling.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.ServiceDetail;

/**
 * 子服务单的描述
 */
public class ServiceOrderLinearLayout extends LinearLayout {

    private TextView serviceValueTV;
    private TextView serviceTimeDescTV;
    private TextView serviceStatusDescTV;

    public ServiceOrderLinearLayout(Context context) {
        super(context);
    }

    public ServiceOrderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceOrderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        serviceValueTV = (TextView) findViewById(R.id.service_value_textview);
        serviceTimeDescTV = (TextView) findViewById(R.id.service_time_desc_tv);
        serviceStatusDescTV = (TextView) findViewById(R.id.service_status_desc_tv);
    }

    public void setData(ServiceDetail detail, int index) {
        // detail must be non-null; the price and time strings are shown exactly as given.
        serviceValueTV.setText(detail.servicePrice);
        serviceTimeDescTV.setText(detail.serviceTimeDesc);

        if (index == 0) {
            serviceValueTV.setBackgroundResource(R.drawable.cn_service_value_bg);
            serviceTimeDescTV.setTextColor(getContext().getResources().getColor(R.color.cn_orange));
        } else {
            // 其余条目背景为灰色
            serviceValueTV.setBackgroundResource(R.drawable.cn_service_value_grey_bg);
            // 其余条目的时间为灰色
            serviceTimeDescTV.setTextColor(getContext().getResources().getColor(R.color.map_text_grey));
        }

        int serviceStatus = detail.serviceStatus;
        // The status line is made visible on every call, even when serviceDetailDest is empty.
        serviceStatusDescTV.setVisibility(View.VISIBLE);
        serviceStatusDescTV.setText(detail.serviceDetailDest);
        // Only status -40 (red) and statuses 30 and 40 (grey) change the status color. Any other
        // value keeps the view's current color, which on a reused view may come from an earlier
        // call.
        switch (serviceStatus) {
            case -40:
                serviceStatusDescTV.setTextColor(getContext().getResources().getColor(R.color.cn_red));
                break;
            case 30:
            case 40:
                serviceStatusDescTV.setTextColor(getContext().getResources().getColor(R.color.map_text_grey));
                break;
            default:
                break;
        }


    }

    public void relayoutTags() {
        // The cast requires the price view's params to be LinearLayout params. The margin of 15dp
        // is converted to pixels by CPUtil.dip2px and written into the params object the view
        // already holds.
        LinearLayout.LayoutParams lp = (LayoutParams) serviceValueTV.getLayoutParams();
        lp.leftMargin = CPUtil.dip2px(getContext(), 15);
    }
}
