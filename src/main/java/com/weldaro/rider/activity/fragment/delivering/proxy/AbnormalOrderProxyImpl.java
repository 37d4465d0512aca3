/*
 * Renders one row of an abnormal-delivery order list and sends taps on that row to an outside
 * listener. cacheView looks up the row's child views once and keeps them in an OrderViewHolder.
 * bindToData then fills those views from a CangPeiOrderItem: the status line, the address, the
 * waybill summary, the label chips, the phone state and the action buttons, with the visible
 * buttons and their text chosen from groupType, interceptFlag and abnormalSopFlow. handleClick
 * works out which registered view was tapped and calls the matching ItemClickListener method. With
 * no listener set, taps do nothing.
 */
package com.weldaro.rider.activity.fragment.delivering.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import com.milavan.component.util.CallManager;
import com.milavan.component.util.DialogHelper;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.model.AliQinRecord;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.weldaro.rider.model.SmartCallRecord;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AbnormalOrderProxyImpl extends BaseOrderProxyImpl {

    /**
     * Callbacks that handleClick calls. Which one runs depends on the tapped view and on whether
     * the order has groupType 197.
     */
    public interface ItemClickListener {
        void canNotInDoor(CangPeiOrderItem orderItem);
        void scanBack(CangPeiOrderItem orderItem);
        void intercept(CangPeiOrderItem orderItem);
        void recover(CangPeiOrderItem orderItem);
        void callClick(CangPeiOrderItem orderItem,View view);
        void gotoDetail(CangPeiOrderItem orderItem,View view);
        void showMarkPopup(CangPeiOrderItem orderItem,View view);
        void nextPage(int type);
    }
    /**
     * Stays null until setOnItemClickListener is called. While it is null, handleClick returns
     * before starting the insight chain, so taps have no effect.
     */
    private ItemClickListener mListener = null;

    public AbnormalOrderProxyImpl(Activity context) {
        super(context);
    }

    /**
     * Builds a new holder on every call and replaces the field, so bindToData always fills the
     * views found by the most recent cacheView. A null viewHolder leaves the previous holder in
     * place.
     */
    @Override
    public void cacheView(SmartViewHolder viewHolder) {
        if (viewHolder != null) {
            orderViewHolder = new OrderViewHolder();
            findView(viewHolder, orderViewHolder);
        }
    }

    /**
     * Does nothing if the data is null or if cacheView has not yet stored a holder.
     */
    @Override
    public void bindToData(CangPeiOrderItem data) {
        if (data != null) {
            OrderViewHolder viewHolder = orderViewHolder;
            if (viewHolder != null) {
                setValue(data, viewHolder);
            }
        }
    }

    /**
     * Dispatches on the tapped view's id. These are the ids that findView registers with the
     * SmartViewHolder as click listener. A null order or a missing listener stops the method
     * before any tracking happens.
     */
    @Override
    public void handleClick(View item, CangPeiOrderItem orderItem,int pos) {
        if (orderItem == null) {
            return;
        }
        if (mListener == null) {
            return;
        }
        // Builds the tracking tag: "p_a_1" when the order belongs to a group of more than one
        // order (for example totalOrderCount 3), otherwise "p_a_0". It starts the chain before any
        // callback runs.
        int feedType = 0;
        String feedTag = "p_a_";
        if (orderItem.totalOrderCount > 1) {
            feedType = 1;
        }
        feedTag += feedType;
        InsightUtil.beginChain(feedTag, orderItem.orderSource,orderItem.groupId);
        int itemViewId = item.getId();
        // For the return-status text, a tap only opens the mark popup when groupType is 197. For
        // other orders the text is a plain status label, so the tap is ignored.
        if (itemViewId == R.id.dwd_return_txt) {
            if(isDispitch2(orderItem)) {
                mListener.showMarkPopup(orderItem, item);
            }
        } else if (itemViewId == R.id.dwd_recover_btn) {
            // For groupType 197 the same two buttons are relabeled by refrshDispitchView. Here
            // they map to canNotInDoor and scanBack instead of recover and intercept, so this
            // mapping must stay in line with those labels.
            if(isDispitch2(orderItem)) {
                mListener.canNotInDoor(orderItem);
            } else {
                mListener.recover(orderItem);
            }
        } else if (itemViewId == R.id.dwd_intercept_btn) {
            if(isDispitch2(orderItem)) {
                mListener.scanBack(orderItem);
            }  else {
                mListener.intercept(orderItem);
            }
        } else if (itemViewId == R.id.dwd_phone_layout) {
            // Any other registered view ends up in the final branch, which opens the detail. In
            // practice that is the order body, orderLayout.
            mListener.callClick(orderItem, item);
        } else {
            mListener.gotoDetail(orderItem, item);
        }
    }

    /**
     * Holds the child views of one row so that setValue does not repeat findViewById. Every field
     * is filled by findView.
     */
    public static class OrderViewHolder {
        View rootView;

        View orderLayout;
        LinearLayout orderTagLayout;

        WrapViewGroup orderTagView;
        TextView requireTimeView;
        TextView receivingNameView;
        TextView receivingAddressView;
        TextView waybillNumView;
        ImageView phoneView;
        View phoneLayout;
        public TextView phoneTag;
        View operateLayout;
        TextView recoverBtn;
        TextView interceptBtn;
        TextView returnTextView;
    }
    /**
     * The holder that bindToData writes into. It is replaced each time cacheView runs.
     */
    OrderViewHolder orderViewHolder;

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Every id looked up here must exist in the layout from getLayoutId. A missing view would fail
     * later, when its listener or text is set.
     */
    private void findView(SmartViewHolder holder, OrderViewHolder orderHolder) {
        View v = holder.itemView;
        orderHolder.rootView = v.findViewById(R.id.dwd_order_list_item_id);
        orderHolder.receivingAddressView = (TextView) v.findViewById(R.id.dwd_receiving_address_view);
        orderHolder.receivingNameView = (TextView) v.findViewById(R.id.dwd_receiving_name_view);
        orderHolder.orderLayout = v.findViewById(R.id.dwd_order_list_item_layout);
        orderHolder.requireTimeView = (TextView) v.findViewById(R.id.dwd_require_time_view);

        orderHolder.orderTagLayout = (LinearLayout)v.findViewById(R.id.dwd_order_tag_layout);
        orderHolder.orderTagView = (WrapViewGroup)v.findViewById(R.id.dwd_order_tag_view);
        orderHolder.waybillNumView = (TextView) v.findViewById(R.id.dwd_waybill_num_view);
        orderHolder.phoneView = (ImageView)v.findViewById(R.id.dwd_phone_view);
        orderHolder.phoneTag = (TextView)v.findViewById(R.id.dwd_phone_tag);
        orderHolder.phoneLayout = v.findViewById(R.id.dwd_phone_layout);
        orderHolder.operateLayout = v.findViewById(R.id.dwd_order_list_operate_layout);
        orderHolder.interceptBtn = (TextView) v.findViewById(R.id.dwd_intercept_btn);
        orderHolder.recoverBtn = (TextView) v.findViewById(R.id.dwd_recover_btn);
        orderHolder.returnTextView = (TextView) v.findViewById(R.id.dwd_return_txt);
        // The thicker stroke makes the status line and the address heavier than the name (1
        // against 0.7).
        setBoldStyle(orderHolder.requireTimeView,1);
        setBoldStyle(orderHolder.receivingAddressView,1);
        setBoldStyle(orderHolder.receivingNameView,0.7f);

        // The holder receives these clicks, and the view id later tells handleClick which action
        // was meant. The phone tag is left out here because it gets its own handler below.
        orderHolder.orderLayout.setOnClickListener(holder);
        orderHolder.phoneLayout.setOnClickListener(holder);
        orderHolder.interceptBtn.setOnClickListener(holder);
        orderHolder.recoverBtn.setOnClickListener(holder);
        orderHolder.returnTextView.setOnClickListener(holder);

        // setPhoneTag stores the bound order as this view's tag, so the tap reads the current
        // row's data. When there is no tag yet, the tap is ignored. The call status is queried
        // fresh from CallManager on each tap.
        orderHolder.phoneTag.setOnClickListener(v1 -> {
            Object tagInfo = v1.getTag();
            if (tagInfo == null) {
                return;
            }
            CangPeiOrderItem info = (CangPeiOrderItem)tagInfo;
            CallManager.LocalCallStatusBean status = CallManager.getInstance().getCallStatus(info.phone,info.communicationDTO == null ? null : info.communicationDTO.tinyPhone);
            DialogHelper.showPhoneTag(mContext,info.communicationDTO, status);
        });

        orderHolder.orderLayout.setOnLongClickListener(holder);
    }

    /**
     * Drawing glyphs with FILL_AND_STROKE at a given stroke width thickens them without switching
     * typeface. A width of 0 would leave the text at its normal weight.
     */
    private void setBoldStyle(TextView textView, float strokWidth) {
        TextPaint paint = textView.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE); //加粗设置
        paint.setStrokeWidth(strokWidth);
    }

    /**
     * Rows are reused, so every view that one order might change is set again on every bind. That
     * includes background, padding, visibility and text.
     */
    private void setValue(CangPeiOrderItem orderItem, OrderViewHolder holder) {
        Context context = holder.rootView.getContext();
        // Intercepted or type-99 orders (groupType 5 or 99) get a red rounded border with 1dp of
        // padding, so the border shows around the content. Their phone area is set INVISIBLE,
        // which keeps its space in the layout. Every other order gets padding 0, which clears any
        // border padding left over from reuse.
        int padding = 0;
        if (orderItem.groupType == 5 || orderItem.groupType == 99) {
            holder.rootView.setBackgroundResource(R.drawable.dwd_transparent_red_border_round);
            padding = DisplayUtil.dip2px(context, 1);
            holder.phoneLayout.setVisibility(View.INVISIBLE);
        } else  {
            holder.rootView.setBackgroundResource(R.drawable.dwd_white_solid_bg);
            holder.phoneLayout.setVisibility(View.VISIBLE);
        }
        holder.rootView.setPadding(padding, padding, padding, padding);

        refreshReuqireTime(holder, orderItem);

        // Line breaks are removed so that the address stays on one line before subText is applied.
        if (orderItem.toAddress != null) {
            holder.receivingAddressView.setText(orderItem.toAddress.replace("\n", ""));
        } else {
            holder.receivingAddressView.setText("");
        }
        StringUtils.subText(holder.receivingAddressView);

        holder.receivingNameView.setText(orderItem.toName);
        // HTML template whose %1$s placeholder is filled with the count string below. The count is
        // drawn bold in blue.
        String mainNoStr = "共<strong><font color='#0066ff'>%1$s</font></strong>件";
        if (orderItem.isOwner == 1) {
            mainNoStr = mainNoStr  + "(本人运单): ";
        } else {
            mainNoStr = mainNoStr  + ": ";
        }
        mainNoStr = mainNoStr  + "运单尾号 ";
        List<String> waybills = orderItem.waybillNoList;
        StringBuffer stringBuffer = new StringBuffer();
        // Shows the last four characters of at most three waybills, separated by "、", and adds
        // "..." when there is a fourth. For example, five numbers ending 1111, 2222, 3333, 4444
        // and 5555 give "1111、2222、3333...". The separator is added even when that entry is empty.
        for(int index = 0; index < waybills.size(); index++) {
            if (index == 1 || index == 2) {
                stringBuffer.append("、");
            }
            if (index < 3) {
                String waybill = waybills.get(index);
                if(!TextUtils.isEmpty(waybill)) {
                    int length = waybill.length();
                    stringBuffer.append(waybill.substring(length - 4, length));
                }
                continue;
            }

            if (index >= 3) {
                stringBuffer.append("...");
                break;
            }
        }
        // Shows a fraction only when this row holds part of the group. For example, orderCount 2
        // and totalOrderCount 5 give "2/5", while 5 and 5 give just "5".
        String counndStr = String.valueOf(orderItem.orderCount);
        if (orderItem.orderCount < orderItem.totalOrderCount) {
            counndStr = orderItem.orderCount +"/" + orderItem.totalOrderCount;
        }

        mainNoStr = String.format(mainNoStr, counndStr);
        holder.waybillNumView.setText(Html.fromHtml(mainNoStr+stringBuffer.toString()));

        initLabelView(orderItem, holder);

        setPhoneView(orderItem, holder);
        // Both buttons start hidden and can only become visible for groupType 198 or 190. There,
        // recover shows when interceptFlag is empty or "1", and intercept shows for "1" or "4". So
        // flag "4" shows only intercept, and flag "2" shows neither.
        int intercepeFlag = View.GONE;
        int recoverFlag = View.GONE;

        if (orderItem.groupType == 198 || orderItem.groupType == 190) {
            if (!TextUtils.isEmpty(orderItem.interceptFlag) && !"1".equals(orderItem.interceptFlag)) {
                recoverFlag = View.GONE;
            } else {
                recoverFlag = View.VISIBLE;
            }
            if ("1".equals(orderItem.interceptFlag) || "4".equals(orderItem.interceptFlag)) {
                intercepeFlag = View.VISIBLE;
            } else {
                intercepeFlag = View.GONE;
            }
        }
        holder.recoverBtn.setVisibility(recoverFlag);

        holder.interceptBtn.setVisibility(intercepeFlag);

        if ("3".equals(orderItem.abnormalSopFlow)) {
            holder.operateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.operateLayout.setVisibility(View.GONE);
        }

        // Return state from groupType: 90, 98 and 99 count as returned (gray text), and every
        // other value counts as not returned (red text).
        boolean isreturn = orderItem.groupType == 90 || orderItem.groupType == 98 || orderItem.groupType == 99;
        holder.returnTextView.setText(isreturn ?  "已返站" : "未返站");
        holder.returnTextView.setTextColor(context.getResources().getColor(isreturn ?  R.color.c_dark_gray: R.color.red_color));

        // Must run last. For groupType 197 it overwrites the return text and forces both buttons
        // visible, replacing the choices made above.
        refrshDispitchView(context, orderItem, holder);
    }

    /**
     * For groupType 197, turns the return text into a customer note and relabels the two buttons.
     * For every other order it only puts back the default button labels that an earlier 197 bind
     * may have changed.
     */
    private void refrshDispitchView(Context context, CangPeiOrderItem orderItem, OrderViewHolder holder) {
        if (isDispitch2(orderItem)) {
            StringBuilder stringBuffer = new StringBuilder();
            // Joins location and special remark with a comma when both are present. For example,
            // "door" and "call first" give "客户：door,call first". When both are empty, the text
            // ends up empty but the view stays visible.
            if (!TextUtils.isEmpty(orderItem.deliveryLocation) || !TextUtils.isEmpty(orderItem.deliverySpecialRemark)) {
                stringBuffer.append("客户：");
                if (!TextUtils.isEmpty(orderItem.deliveryLocation)) {
                    stringBuffer.append(orderItem.deliveryLocation);
                    if (!TextUtils.isEmpty(orderItem.deliverySpecialRemark)) {
                        stringBuffer.append(",");
                        stringBuffer.append(orderItem.deliverySpecialRemark);
                    }
                } else if (!TextUtils.isEmpty(orderItem.deliverySpecialRemark)) {
                    stringBuffer.append(orderItem.deliverySpecialRemark);
                }
            }


            holder.returnTextView.setText(stringBuffer.toString());
            holder.returnTextView.setTextColor(context.getResources().getColor(R.color.c_dark_gray));
            holder.returnTextView.setVisibility(View.VISIBLE);

            holder.recoverBtn.setText("无法上门");
            holder.recoverBtn.setVisibility(View.VISIBLE);

            holder.interceptBtn.setText("扫码取回");
            holder.interceptBtn.setVisibility(View.VISIBLE);
        } else {
            holder.recoverBtn.setText("恢复派送");
            holder.interceptBtn.setText("确认拦截");
        }

    }

    /**
     * The "2" dispatch mode is recognised only by groupType 197. A null order counts as not being
     * in that mode.
     */
    private boolean isDispitch2(CangPeiOrderItem orderItem) {
        if (orderItem == null) {
            return false;
        }

        return orderItem.groupType == 197;
    }

    /**
     * Adds a reward chip only when the estimate is nonzero. It is called only from inside the
     * label branch of initLabelView, so it never appears when labelsV1 is null or empty.
     */
    private void setEstimatedAwardLabel(CangPeiOrderItem itemData,OrderViewHolder holder) {
        float estimatedAward = itemData.estimatedAward;
        if (estimatedAward != 0) {
            TextView textView = new TextView(mContext);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(12);
            textView.setText(String.format("预计上门额外%s元/件",estimatedAward));
            textView.setTextColor(warningColor);

            // Before the icon is attached, its bounds are set to its minimum size.
            textView.setPadding(paddingLeft, paddingTop,paddingLeft, paddingTop);
            collectedIcon.setBounds(0,0,collectedIcon.getMinimumWidth(), collectedIcon.getMinimumHeight());
            textView.setCompoundDrawablesWithIntrinsicBounds(collectedIcon,null,null,null);
            textView.setCompoundDrawablePadding(marginTop);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(radius);
            shape.setColor(remindColor);
            textView.setBackgroundDrawable(shape);
            holder.orderTagView.addView(textView);
            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the phone icon by priority: success (any status 1), then calling (status 2 in either
     * record), then failure (any status 0), then normal. For example, smartCall status 2 with
     * aliQin status 0 shows calling, unless CallManager or the communication record reports 1.
     */
    private void setPhoneView(CangPeiOrderItem orderItem, OrderViewHolder orderHolder) {
        CallManager.LocalCallStatusBean status = CallManager.getInstance().getCallStatus(orderItem.phone,orderItem.communicationDTO == null ? null : orderItem.communicationDTO.tinyPhone);
        setPhoneTag(orderItem,orderHolder,status.vaildStatus);

        // A status of -1 stands for an absent record, so that record matches none of the branches
        // below.
        int smartCallRecordStatus = -1;
        int aliQinRecordStatus = -1;
        SmartCallRecord smartCallRecord = orderItem.smartCallRecord;
        AliQinRecord aliQinRecord = orderItem.aliqinRecord;
        if (smartCallRecord != null) {
            smartCallRecordStatus = smartCallRecord.callStatus;
        }
        if (aliQinRecord != null) {
            aliQinRecordStatus = aliQinRecord.callStatus;
        }
        // CallManager's status and the communication record count toward success and failure, but
        // not toward the calling state.
        if (smartCallRecordStatus == 1
                || aliQinRecordStatus == 1
                || status.callStatus == 1
                || (orderItem.communicationDTO != null && orderItem.communicationDTO.callStatus == 1)) {
            orderHolder.phoneView.setImageResource(R.drawable.dwd_phone_success_icon);
        } else if (smartCallRecordStatus == 2 || aliQinRecordStatus == 2) {
            orderHolder.phoneView.setImageResource(R.drawable.dwd_phone_calling_icon);
        } else if (smartCallRecordStatus == 0
                || aliQinRecordStatus == 0
                || status.callStatus == 0
                || (orderItem.communicationDTO != null && orderItem.communicationDTO.callStatus == 0)) {
            orderHolder.phoneView.setImageResource(R.drawable.dwd_phone_failure_icon);
        } else {
            orderHolder.phoneView.setImageResource(R.drawable.dwd_phone_normal_icon);
        }
    }

    /**
     * status is CallManager's valid-call flag. Together with communicationDTO.validCall it decides
     * whether the tag reads as valid.
     */
    private void setPhoneTag(CangPeiOrderItem orderItem,OrderViewHolder orderHolder,int status) {
        // Index 2 is the end-side drawable. It is tinted to match the text color and then put back
        // on its own with intrinsic bounds.
        Drawable[] drawables = orderHolder.phoneTag.getCompoundDrawables();
        orderHolder.phoneTag.setTag(orderItem);
        // With no communication record at all, the tag still shows, in the grey not-valid style.
        if (orderItem.communicationDTO == null) {
            orderHolder.phoneTag.setVisibility(View.VISIBLE);
            orderHolder.phoneTag.setText("未有效电联");
            orderHolder.phoneTag.setTextColor(darkGrayColor);
            orderHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
            if (drawables != null && drawables[2] != null) {
                drawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
            }
        } else if (orderItem.communicationDTO.productDegrade == 1) {
            orderHolder.phoneTag.setVisibility(View.GONE);
        } else {
            orderHolder.phoneTag.setVisibility(View.VISIBLE);
            // Either source reporting 1 is enough to show the blue valid style.
            if (orderItem.communicationDTO.validCall == 1 || status == 1) {
                orderHolder.phoneTag.setText("有效电联");
                orderHolder.phoneTag.setTextColor(dwdMainColor);
                orderHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_blue);
                if (drawables != null && drawables[2] != null) {
                    drawables[2].setColorFilter(dwdMainColor, PorterDuff.Mode.SRC_IN);
                }
            } else {
                orderHolder.phoneTag.setText("未有效电联");
                orderHolder.phoneTag.setTextColor(darkGrayColor);
                orderHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
                if (drawables != null && drawables[2] != null) {
                    drawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        if (drawables != null) {
            orderHolder.phoneTag.setCompoundDrawablesWithIntrinsicBounds(null, null, drawables[2], null);
        }
    }

    /**
     * Returns the tagValue of the last attribute whose scenesCode is TO_DELIVER_CONSUMER_REMARK.
     * When there is none, it returns an empty string.
     */
    private String getUserRemark(CangPeiOrderItem orderItem) {
        String remark = "";
        List<OrderConsumerAttributes> list = orderItem.orderConsumerAttributesDTO;
        if (list != null && list.size() > 0) {
            for(OrderConsumerAttributes attribute : list) {
                if (TextUtils.equals(attribute.scenesCode, "TO_DELIVER_CONSUMER_REMARK")) {
                    remark = attribute.tagValue;
                }
            }
        }
        return remark;
    }

    /**
     * Rebuilds the chip row from nothing on each bind. The order is icon labels, then the reward
     * chip, then up to three text labels, and finally the customer remark. The row is shown if at
     * least one of these groups produced a chip.
     */
    private void initLabelView(CangPeiOrderItem itemData,OrderViewHolder holder) {
        List<CangPeiLabelInfo> orderLabels = itemData.labelsV1;
        // Hidden and cleared first, so that chips from a reused row never carry over.
        holder.orderTagLayout.setVisibility(View.GONE);
        boolean showOrderTag = false;
        int size = 0;
        if (orderLabels != null) {
            size = orderLabels.size();
            showOrderTag = (size > 0 );
        }

        holder.orderTagView.removeAllViews();
        if (showOrderTag) {
            List<CangPeiLabelInfo> imgLabels = new ArrayList<>();
            final int MAX_TEXT_LABEL_COUNT = 3;
            List<CangPeiLabelInfo> textLabels = new ArrayList<>(MAX_TEXT_LABEL_COUNT);
            // A label that has an icon is always shown as an image, even if it also has text.
            // Labels with text only are capped at three, and labels with neither are skipped.
            for(int index = 0; index < size; index++) {
                CangPeiLabelInfo label = orderLabels.get(index);
                if (!TextUtils.isEmpty(label.icon)) {
                    imgLabels.add(label);
                } else if (!TextUtils.isEmpty(label.text)) {
                    if(textLabels.size() < MAX_TEXT_LABEL_COUNT) {
                        textLabels.add(label);
                    }
                }
            }
            // Sets the spacing between chips before they are added.
            holder.orderTagView.setChildViewMargin(paddingLeft,marginTop);
            if (imgLabels.size() > 0) {
                ImageView imageView;
                LinearLayout.LayoutParams imgParams;
                for(CangPeiLabelInfo label : imgLabels) {
                    imageView = new ImageView(mContext);
                    try {
                        // Image loading errors are caught here so that one bad icon URL cannot
                        // stop the rest of the row from being built.
                        Phenix.instance().load(label.icon).into(imageView);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    imgParams = new LinearLayout.LayoutParams(imageWH, imageWH);
                    imgParams.setMargins(paddingLeft,0,paddingLeft,0);
                    imageView.setLayoutParams(imgParams);
                    holder.orderTagView.addView(imageView);
                }
            }

            setEstimatedAwardLabel(itemData,holder);
            if (textLabels.size() > 0) {
                TextView textView;
                GradientDrawable shape;
                for(CangPeiLabelInfo label : textLabels) {
                    textView = new TextView(mContext);
                    textView.setIncludeFontPadding(false);
                    textView.setTextSize(12);
                    textView.setText(label.text);

                    shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setCornerRadii(radius);
                    // Label types 1 and 2 use the warning color on the remind background. All
                    // other types use the main color on the label background.
                    if (label.type == 1 || label.type == 2) {
                        textView.setTextColor(warningColor);
                        shape.setColor(remindColor);
                    } else {
                        textView.setTextColor(dwdMainColor);
                        shape.setColor(labelBackgroundColor);
                    }
                    textView.setPadding(paddingLeft, paddingTop,paddingLeft, paddingTop);
                    textView.setBackgroundDrawable(shape);
                    holder.orderTagView.addView(textView);
                }
            }

            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }

        // The remark is added whether or not any labels exist, so it can be the only chip in the
        // row.
        String userRemark = getUserRemark(itemData);
        if (!TextUtils.isEmpty(userRemark)) {
            TextView textView = new TextView(mContext);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(12);
            textView.setText(userRemark);
            textView.setTextColor(headingColor);

            textView.setPadding(paddingLeft, paddingTop,paddingLeft, paddingTop);
            remarkIcon.setBounds(0,0,remarkIcon.getMinimumWidth(), remarkIcon.getMinimumHeight());
            textView.setCompoundDrawables(remarkIcon,null,null,null);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(radius);
            shape.setColor(remarkBackgroundColor);
            textView.setBackgroundDrawable(shape);
            holder.orderTagView.addView(textView);
            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the status line above the address. The first matching case wins: intercepted, then
     * redelivery time, then abnormal description. If nothing matches, the view is hidden.
     */
    private void refreshReuqireTime(OrderViewHolder holder, CangPeiOrderItem orderItem) {
        if (holder.requireTimeView == null) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        int textColor = primaryColor;

        // groupType 5 or 99 counts as intercepted. This is the same test that gives the row its
        // red border in setValue.
        boolean interceted = (orderItem.groupType == 5 || orderItem.groupType == 99);



        long orderTimeL = orderItem.orderTimeL;
        long orderTimeR = orderItem.orderTimeR;
        long orderTime = orderItem.orderTime;
            if (interceted) {
                stringBuffer.append("已拦截");
                textColor = warningColor;
            } else if (orderItem.orderTimeType == 2) {
                textColor = primaryColor;
                String time = "";
                // The start time comes from orderTimeL only when both bounds are set. Otherwise it
                // falls back to orderTime. For example, when orderTimeL is 0 and orderTimeR is
                // set, the text is orderTime plus "-HH:mm" taken from orderTimeR.
                if (orderTimeL == 0 || orderTimeR == 0) {
                    time = DateUtil.dateToString(new Date(orderTime),"MM月dd日 HH:mm");
                } else {
                    time = DateUtil.dateToString(new Date(orderTimeL),"MM月dd日 HH:mm");
                }

                String endTimeStr = "";
                if (orderTimeR != 0) {
                    endTimeStr = "-" + DateUtil.dateToString(new Date(orderTimeR), "HH:mm");
                }
                stringBuffer.append("再配");
                stringBuffer.append(time);
                stringBuffer.append(endTimeStr);
            } else if ("3".equals(orderItem.abnormalSopFlow) && !TextUtils.isEmpty(orderItem.abnormalTypeDesc)) {
                stringBuffer.append(orderItem.abnormalTypeDesc);
                textColor = dwdMainColor;
            }

        // A row that matched none of the cases ends with an empty buffer, and the view is hidden
        // instead of showing blank text.
        if (!TextUtils.isEmpty(stringBuffer)) {
            holder.requireTimeView.setText(stringBuffer);
            holder.requireTimeView.setTextColor(textColor);
            holder.requireTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.requireTimeView.setVisibility(View.GONE);
        }
    }


    /**
     * The row layout that findView searches. It has to contain every id that findView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dwd_abnormal_order_list_item;
    }
}
