/*
 * Renders one finished, signed delivery order as a list row and routes taps on that row to a
 * detail screen. `cacheView` looks up the row's views once into a holder kept in a field, and
 * `bindToData` later fills that same holder from a `CangPeiOrderItem`, so `cacheView` must run
 * first. `setValue` writes the address, name, shortened waybill number, status text, finish time
 * and offline tip, then hands off to `initLabelView`, which rebuilds the tag strip from icon
 * labels, text labels and a user remark. `handleClick` starts an insight chain before passing the
 * order to the registered listener.
 */
package com.weldaro.rider.activity.fragment.delivering.proxy;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.insight.InsightUtil;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignedOrderProxyImpl extends  BaseOrderProxyImpl {

    /**
     * Stays null until `setOnItemClickListener` is called, and until then `handleClick` does
     * nothing.
     */
    private ItemClickListener mListener = null;
    /**
     * Only the holder from the latest `cacheView` call is kept, and `bindToData` always writes
     * into that one.
     */
    OrderViewHolder orderViewHolder;

    public SignedOrderProxyImpl(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dwd_finished_order_list_item;
    }

    @Override
    public void cacheView(SmartViewHolder smartViewHolder) {
        // A null holder leaves the field unchanged, so a later bind still targets the previous
        // holder, or nothing if there was none.
        if(smartViewHolder==null){
            return;
        }
        orderViewHolder=new OrderViewHolder();
        findView(smartViewHolder,orderViewHolder);
        // Both click (set in findView) and long click on the row are sent to the SmartViewHolder,
        // which forwards them from there.
        orderViewHolder.orderLayout.setOnLongClickListener(smartViewHolder);
    }

    @Override
    public void bindToData(CangPeiOrderItem data) {
        // Binding before `cacheView` has set the holder is skipped silently rather than failing.
        if(data==null || orderViewHolder==null){
            return;
        }
        setValue(data, orderViewHolder);
    }

    @Override
    public void handleClick(View anchorView, CangPeiOrderItem data,int position) {
        if(data==null|| mListener==null){
            return;
        }
        // The zone shows whether the order belongs to a group, so an item with totalOrderCount 3
        // gives "p_d_1" and one with 1 or 0 gives "p_d_0".
        String pos = data.totalOrderCount > 1 ? "1" : "0";
        String zone = "p_d_" + pos;
        // The chain is started before navigation so that the detail screen opened by gotoDetail
        // runs inside it.
        InsightUtil.beginChain(zone, data.orderSource, data.groupId);
        mListener.gotoDetail(data, anchorView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    private void findView(SmartViewHolder smartViewHolder, OrderViewHolder viewHolder) {
        View convertView=smartViewHolder.itemView;

        viewHolder.requireTimeView = (TextView) convertView.findViewById(R.id.dwd_require_time_view);
        viewHolder.receivingAddressView = (TextView) convertView.findViewById(R.id.dwd_receiving_address_view);
        viewHolder.receivingNameView = (TextView) convertView.findViewById(R.id.dwd_receiving_name_view);
        viewHolder.orderTagLayout = (LinearLayout) convertView.findViewById(R.id.dwd_order_tag_layout);
        viewHolder.orderTagView = (WrapViewGroup) convertView.findViewById(R.id.dwd_order_tag_view);
        viewHolder.waybillNumView = (TextView) convertView.findViewById(R.id.dwd_waybill_num_view);
        viewHolder.phoneLayout = convertView.findViewById(R.id.dwd_phone_layout);
        viewHolder.operateBtn = (TextView) convertView.findViewById(R.id.dwd_operate_btn);
        viewHolder.orderLayout = convertView.findViewById(R.id.dwd_order_list_item_layout);
        viewHolder.actionView = (TextView) convertView.findViewById(R.id.dwd_action_view);
        viewHolder.aciontLayout = convertView.findViewById(R.id.dwd_action_layout);
        viewHolder.offlineTip = convertView.findViewById(R.id.order_offline_tip);
        // Stroking the glyph outline gives a fake bold whose weight depends on stroke width, so
        // the address is drawn heavier than the status text.
        setBoldStyle(viewHolder.receivingAddressView, 1.0f);
        setBoldStyle(viewHolder.actionView, 0.5f);

        viewHolder.orderLayout.setOnClickListener(smartViewHolder);
    }


    private void setBoldStyle(TextView textView, float strokeWidth) {
        TextPaint paint = textView.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    private void setValue(CangPeiOrderItem item, OrderViewHolder viewHolder) {

        String address, title;
        // Rows in this list never show the required time or phone controls, so they are hidden on
        // every bind, including when a recycled row is reused.
        viewHolder.requireTimeView.setVisibility(View.GONE);
        viewHolder.phoneLayout.setVisibility(View.GONE);

        address = item.toAddress;
        if (address != null) {
            // Line breaks are removed so the address stays on one line, so "Block A\nRoom 5"
            // becomes "Block ARoom 5"; a null address clears any text left by an earlier bind.
            address = address.replace("\n", "");
            viewHolder.receivingAddressView.setText(address);
        } else {
            viewHolder.receivingAddressView.setText("");
        }

        // Runs after setText so that it works on the final address text.
        StringUtils.subText(viewHolder.receivingAddressView);
        viewHolder.receivingNameView.setText(item.toName);

        // HTML template whose %1$s count slot is always filled with "1" below, in bold blue;
        // owners (isOwner == 1) get a different suffix.
        title = "共<strong><font color='#0066ff'>%1$s</font></strong>件";
        title += (item.isOwner == 1 ? "(本人运单): " : ": ");
        title += "运单尾号 ";
        String waybillNo = item.waybillNo != null ? item.waybillNo : "";
        // Only the last four characters are kept, so "SF1234567" becomes "4567", while "123" stays
        // "123" and a null number becomes "".
        waybillNo = waybillNo.length() > 4 ? waybillNo.substring(waybillNo.length() - 4) : waybillNo;
        viewHolder.waybillNumView.setText(Html.fromHtml(String.format(title,"1") + waybillNo));

        initLabelView(item, viewHolder);


        // 状态描述
        if (!TextUtils.isEmpty(item.signDesc)) {
            viewHolder.actionView.setText(item.signDesc);
            viewHolder.actionView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.actionView.setVisibility(View.GONE);
        }
        // finishTime is passed to Date as milliseconds and shown as time of day only, with no
        // date.
        viewHolder.operateBtn.setText(DateUtil.dateToString(new Date(item.finishTime),"HH:mm:ss"));

        viewHolder.offlineTip.setVisibility(isInOfflineTask(item) ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns the tagValue of the last attribute whose scenesCode matches, so if two match, the
     * later one wins; gives "" when the list is null, empty or has no match.
     */
    private String getUserRemark(CangPeiOrderItem item) {
        List<OrderConsumerAttributes> orderConsumerAttributesDTO = item
                .orderConsumerAttributesDTO;
        String userRemark = "";
        if (orderConsumerAttributesDTO != null
                && orderConsumerAttributesDTO.size() > 0) {
            for (OrderConsumerAttributes orderConsumerAttributes : orderConsumerAttributesDTO) {
                if (TextUtils.equals(orderConsumerAttributes.scenesCode,
                        "TO_DELIVER_CONSUMER_REMARK"
                    )
                    ) {
                    userRemark = orderConsumerAttributes.tagValue;
                }
            }
        }
        return userRemark;
    }

    private void initLabelView(CangPeiOrderItem item, OrderViewHolder viewHolder) {

        List<CangPeiLabelInfo> labels = item.labelsV1;
        // The strip starts hidden and is cleared every bind, so a recycled row never shows tags
        // from its earlier order.
        viewHolder.orderTagLayout.setVisibility(View.GONE);
        int labelSize = 0;
        boolean havaLables = false;
        if (labels != null) {
            labelSize = labels.size();
            if (labelSize > 0) {
                havaLables = true;
            }
        }
        viewHolder.orderTagView.removeAllViews();

        if (havaLables) {
            // Icon labels are all shown; text labels are limited to three
            List<CangPeiLabelInfo> imageList = new ArrayList<CangPeiLabelInfo>();
            List<CangPeiLabelInfo> textList = new ArrayList<CangPeiLabelInfo>(
                    3);
            for (int i = 0; i < labelSize; i++) {
                CangPeiLabelInfo info = labels.get(i);
                // A label that has both an icon and text counts as an icon only; with labels
                // [icon, text, text, text, text] the row shows one image and the first three
                // texts, and the fourth text is dropped.
                if (!TextUtils.isEmpty(info.icon)) {
                    imageList.add(info);
                } else if (!TextUtils.isEmpty(info.text) && textList.size() < 3) {
                    textList.add(info);
                }
            }

            viewHolder.orderTagView.setChildViewMargin(paddingLeft, marginTop);
            int w = imageWH;
            int h = imageWH;
            if (imageList.size() > 0) {
                for (CangPeiLabelInfo info : imageList) {
                    ImageView imageView = new ImageView(mContext);
                    // A failed image load is only logged, so one bad icon does not stop the rest
                    // of the labels from being built.
                    try {
                        Phenix.instance().load(info.icon).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every icon gets the same square size imageWH whatever its source image size.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                    layoutParams.setMargins(paddingLeft, 0, paddingLeft,
                            paddingTop);
                    imageView.setLayoutParams(layoutParams);

                    viewHolder.orderTagView.addView(imageView);
                }
            }
            if (textList.size() > 0) {
                for (CangPeiLabelInfo info : textList) {
                    TextView textView = new TextView(mContext);
                    textView.setIncludeFontPadding(false);
                    textView.setTextSize(12);
                    textView.setText(info.text);
                    GradientDrawable shape = new GradientDrawable();
                    // Shape 0 is GradientDrawable.RECTANGLE, which cornerRadii turns into a
                    // rounded chip.
                    shape.setShape(0);
                    shape.setCornerRadii(radius);
                    // Label types 1 and 2 use the warning text and reminder background colors;
                    // every other type uses the normal label colors.
                    if (info.type == 1 || info.type == 2) {
                        textView.setTextColor(warningColor);
                        shape.setColor(remindColor);
                    } else {
                        textView.setTextColor(dwdMainColor);
                        shape.setColor(labelBackgroundColor);
                    }
                    textView.setPadding(paddingLeft, paddingTop, paddingLeft,
                            paddingTop);
                    textView.setBackgroundDrawable(shape);

                    viewHolder.orderTagView.addView(textView);
                }
            }
            viewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }

        // The remark is added after all labels, so it is always the last chip, and it can make the
        // strip visible even when the order has no labels.
        String userRemark = getUserRemark(item);
        if (!TextUtils.isEmpty(userRemark)) {
            TextView textView = new TextView(mContext);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(12);
            textView.setText(userRemark);
            textView.setTextColor(headingColor);
            textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its intrinsic size first or the icon could show at the wrong size or not at all.
            remarkIcon.setBounds(0, 0, remarkIcon.getIntrinsicWidth(), remarkIcon.getIntrinsicHeight());
            textView.setCompoundDrawables(remarkIcon, null, null, null);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(0);
            shape.setCornerRadii(radius);
            shape.setColor(remarkBackgroundColor);
            textView.setBackgroundDrawable(shape);
            viewHolder.orderTagView.addView(textView);
            viewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Caches the row's child views so binding does no view lookups; filled by findView.
     */
    public static class OrderViewHolder {
        TextView requireTimeView;
        TextView waybillNumView, receivingAddressView;
        TextView receivingNameView;
        LinearLayout orderTagLayout;
        WrapViewGroup orderTagView;
        ImageView phoneView, phoneStatusView;
        View phoneLayout;
        TextView operateBtn, actionView;
        View orderLayout, aciontLayout, offlineTip;
    }

    /**
     * Implemented by the list's host; gotoDetail receives the clicked order and the view that was
     * tapped.
     */
    public interface ItemClickListener {
        void gotoDetail(CangPeiOrderItem orderInfo, View anchorView);

        void nextPage(int cardType);
    }

}
