/*
 * Renders each order annotation as a custom view turned into a marker bitmap, on top of the base
 * marker layer. The look depends on the item's level, its urge, overtime and half-hour counts, the
 * shared order type, and whether road-calculation numbers are shown. It also depends on the zoom
 * level that MapHelper reports when the icon is built. Below zoom 15 the marker is compact; from
 * 15 up it adds the title and tag chips. The measured size is written back onto the item.
 */
package com.weldaro.rider.ordermap.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.milavan.component.bean.GroupType;
import com.milavan.component.itemview.data.TakingHeader;
import com.weldaro.rider.R;
import com.weldaro.rider.ordermap.bean.AnnotationItem;
import com.weldaro.rider.ordermap.helper.MapHelper;

public class OrderAnnotation extends MultiAnotation {

    public OrderAnnotation(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int index, AnnotationItem annotationItem) {
        // A fresh layout is inflated on every call, so tag views added below never pile up across
        // renders.
        View anchor = View.inflate(mContext, R.layout.view_dwd_order_map_infowindow_level_1, null);
        LinearLayout tagLayout = (LinearLayout) anchor.findViewById(R.id.tag_layout);
        LinearLayout container = (LinearLayout) anchor.findViewById(R.id.container);
        TextView tv_num = (TextView) anchor.findViewById(R.id.tv_num);
        TextView tv_title = (TextView) anchor.findViewById(R.id.tv_title);
        TextView tv_des = (TextView) anchor.findViewById(R.id.tv_des);
        TextView tv_menu = (TextView) anchor.findViewById(R.id.tv_menu);
        ImageView iv_trangle = (ImageView) anchor.findViewById(R.id.iv_trangle);
        ImageView iv_guide = (ImageView) anchor.findViewById(R.id.iv_guide);
        // The card is cast to TakingHeader. The menu label shows only for level-0 items whose
        // group type is CUSTOM_AOI and is hidden when there is no card.
        if (annotationItem.getCard() != null) {
            TakingHeader headCard = (TakingHeader) annotationItem.getCard();
            tv_menu.setVisibility(annotationItem.getLevel() == 0 && headCard.groupType() == GroupType.CUSTOM_AOI ? View.VISIBLE : View.GONE);
        } else {
            tv_menu.setVisibility(View.GONE);
        }
        // The number is one-based, so index 0 shows 1. It is visible only for level-0 items while
        // the map bean reports road calculation as shown.
        tv_num.setText(String.valueOf(index + 1));
        tv_num.setVisibility(MapHelper.getInstance().getMapBean().isShowRoadCal() && annotationItem.getLevel() == 0 ? View.VISIBLE : View.GONE);
        tv_title.setText(MapHelper.dealGroupTitle(annotationItem.getAoiName(), 14));
        // Joins the nonzero counts with a middle dot. Example: cuiLan 2, cuiPai 0 and outTime 1
        // give 催揽2·超时1; all zero leaves the builder empty.
        StringBuilder sb = new StringBuilder();
        if (annotationItem.getCuiLanNum() > 0) {
            sb.append("催揽").append(annotationItem.getCuiLanNum());
        }
        if (annotationItem.getCuiPaiNum() > 0) {
            if (sb.length() > 0) {
                sb.append("·");
            }
            sb.append("催派").append(annotationItem.getCuiPaiNum());
        }
        if (annotationItem.getOutTimeNum() > 0) {
            if (sb.length() > 0) {
                sb.append("·");
            }
            sb.append("超时").append(annotationItem.getOutTimeNum());
        }
        // Compact mode below zoom 15: level-0 items hide title and tags, the count text has no
        // brackets, and no tag chips are added.
        if (MapHelper.getInstance().getCurZoomLevel() < 15) {
            tv_title.setVisibility(annotationItem.getLevel() == 0 ? View.GONE : View.VISIBLE);
            tagLayout.setVisibility(annotationItem.getLevel() == 0 ? View.GONE : View.VISIBLE);
            // LAN shows only the collect count, PAI only the delivery count, and any other type
            // shows both. Example with collect 3, delivery 5 and another type: 揽3·派5.
            switch (MapHelper.getInstance().getMapBean().getOrderType()) {
                case LAN:
                    tv_des.setText("揽" + annotationItem.getAoiCollectNum());
                    break;
                case PAI:
                    tv_des.setText("派" + annotationItem.getAoiDeliveryNum());
                    break;
                default:
                    tv_des.setText("揽" + annotationItem.getAoiCollectNum() + "·派" + annotationItem.getAoiDeliveryNum());
                    break;
            }
        } else {
            // From zoom 15 up, title and tags always show, and the same counts are wrapped in
            // full-width brackets.
            tv_title.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
            switch (MapHelper.getInstance().getMapBean().getOrderType()) {
                case LAN:
                    tv_des.setText("（揽" + annotationItem.getAoiCollectNum() + "）");
                    break;
                case PAI:
                    tv_des.setText("（派" + annotationItem.getAoiDeliveryNum() + "）");
                    break;
                default:
                    tv_des.setText("（揽" + annotationItem.getAoiCollectNum() + "·派" + annotationItem.getAoiDeliveryNum() + "）");
                    break;
            }
            // One chip carries the joined urge/overtime text, with a 16 px right margin before the
            // next chip.
            if (sb.length() > 0) {
                TextView tv_tag = (TextView) LayoutInflater.from(anchor.getContext())
                        .inflate(R.layout.view_dwd_ordermap_infowindow_tag, null);
                tv_tag.setText(sb.toString());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 16, 0);
                tv_tag.setLayoutParams(params);
                tagLayout.addView(tv_tag);
            }
            // A separate chip for the half-hour count uses its own background and default layout
            // params.
            if (annotationItem.getHalfHourNum() > 0) {
                TextView tv_tag = (TextView) LayoutInflater.from(anchor.getContext())
                        .inflate(R.layout.view_dwd_ordermap_infowindow_tag, null);
                tv_tag.setText("即超" + annotationItem.getHalfHourNum());
                tv_tag.setBackgroundResource(R.drawable.map_infowindow_cuipai_bg);
                tagLayout.addView(tv_tag);
            }
        }
        // Colour priority: any urge or overtime count makes the marker red, otherwise a half-hour
        // count makes it orange, otherwise it is blue, with a different background for level 0
        // than for other levels. The builder is filled at every zoom, so the colour follows the
        // counts even when no chip is shown.
        if (sb.length() > 0) {
            container.setBackgroundResource(R.drawable.dwd_map_marker_bg_1_red);
            tv_num.setTextColor(Color.parseColor("#FF4D4D"));
            iv_trangle.setImageResource(R.drawable.dwd_map_trangle_red);
        } else {
            if (annotationItem.getHalfHourNum() > 0) {
                container.setBackgroundResource(R.drawable.dwd_map_marker_bg_1_orange);
                tv_num.setTextColor(Color.parseColor("#FF6600"));
                iv_trangle.setImageResource(R.drawable.dwd_map_trangle_orange);
            } else {
                container.setBackgroundResource(annotationItem.getLevel() == 0 ? R.drawable.dwd_map_marker_bg_1_blue : R.drawable.dwd_map_marker_bg_1_deep_blue);
                tv_num.setTextColor(Color.parseColor("#3366ff"));
                iv_trangle.setImageResource(R.drawable.dwd_map_trangle_deep_blue);
            }
        }
        // Level-0 markers drop the pointer triangle and the guide icon.
        iv_trangle.setVisibility(annotationItem.getLevel() == 0 ? View.GONE : View.VISIBLE);
        iv_guide.setVisibility(annotationItem.getLevel() == 0 ? View.GONE : View.VISIBLE);
        // measure(0, 0) passes UNSPECIFIED specs, so the view takes its natural size. layout then
        // gives it bounds before it is drawn into the bitmap.
        anchor.measure(0, 0);
        anchor.layout(0, 0, anchor.getMeasuredWidth(), anchor.getMeasuredHeight());
        int width = anchor.getMeasuredWidth();
        int height = anchor.getMeasuredHeight();
        // Stores the measured size on the item, replacing any value from an earlier render.
        annotationItem.setMarkerWidth(width);
        annotationItem.setMarkerHeight(height);
        return BitmapDescriptorFactory.fromView(anchor);
    }

}
