/*
 * Binds one delivering-list order card from a CangPeiOrderItem and routes taps on that card to an
 * ItemClickListener. cacheView looks up every child view once into an OrderViewHolder and points
 * click events back at the SmartViewHolder. bindToData then fills that holder through setValue,
 * which chains the operate button text, the time line, the remark/action row, the phone icon and
 * tag, the address, the waybill summary, the amount tag and the label area. Several steps write
 * state back into the item, such as its TimeData, or rely on a view set by an earlier step, so
 * setValue's call order matters. handleClick dispatches by view id, calls the listener and records
 * one click-tracking hit per tap.
 */
package com.weldaro.rider.activity.fragment.delivering.proxy;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.Action;
import com.milavan.component.base.ItemClickListener;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.component.util.CallManager;
import com.milavan.component.util.DialogHelper;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.PaiOrderHelper;
import com.milavan.foundation.bean.OrderRemarkDo;
import com.milavan.foundation.bean.TimeData;
import com.milavan.foundation.view.WrapViewGroup;
import com.milavan.hunter.sdk.HunterTrack;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.delivering.DeliveringOrderGroup;
import com.weldaro.rider.activity.fragment.delivering.util.OrderTagUtils;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reused per card: the holder, the cached views and the listener are kept in fields, so cacheView
 * must run before bindToData or showViewType do anything.
 */
public class WaitSendOrderProxyImpl extends BaseOrderProxyImpl {


    /**
     * Stays null until setOnItemClickListener is called; while it is null, handleClick ignores
     * every tap.
     */
    private ItemClickListener mListener = null;
    /**
     * Kept so the build-number edit callback in setAddress can ask the holder to redraw its item
     * views after an edit succeeds.
     */
    SmartViewHolder realHolder = null;

    /**
     * Only a non-null holder gets a new OrderViewHolder. A null holder leaves any earlier
     * orderViewHolder in place, and realHolder becomes null.
     */
    @Override
    public void cacheView(SmartViewHolder holder) {
        realHolder = holder;
        if (holder != null) {
            orderViewHolder = new OrderViewHolder();
            findView(holder, orderViewHolder);
        }
    }



    /**
     * Binding is skipped silently if there is no item or cacheView never built a holder.
     */
    @Override
    public void bindToData(CangPeiOrderItem item) {
        if (item != null && orderViewHolder != null) {
            setValue(item, orderViewHolder);
        }
    }

    /**
     * The tap reaches here because findView sets the SmartViewHolder as click listener on the
     * buttons, the card body and the remark views. The dispatch picks the listener callback by
     * view id, and any id not listed opens the detail page.
     */
    @Override
    public void handleClick(View v, CangPeiOrderItem itemData, int position) {
        if (v != null && itemData != null && mListener != null) {
            // 埋点：开始Chain()
            String bizOrderTag = "p_" + (itemData.totalOrderCount > 1 ? 1 : 0);
            // The chain tag is "p_1" for an item whose totalOrderCount is above 1, for example 3,
            // and "p_0" otherwise.
            InsightUtil.beginChain(bizOrderTag, itemData.orderSource, itemData.groupId);

            // Stays empty when no branch below sets a tracking action. One example is the operate
            // button on an intercept-type card whose partIntercept is 1.
            String hitEventType = "";
            int id = v.getId();
            if (id == R.id.dwd_operate_btn) {
                mListener.orderOperateClick(itemData, position, v, findAoiByOrder(itemData));
                // groupType 5 or 99 marks the intercept card type here, the same test setValue and
                // refreshReuqireTime use.
                boolean newPartIntercept = itemData.groupType == 5 || itemData.groupType == 99;
                if (newPartIntercept) {
                    if (itemData.partIntercept != 1) {// 查看拦截类
                        hitEventType = "intercept";
                    }
                } else if (itemData.expressType == 1 || itemData.expressType == 2) {// 取件类
                    hitEventType = "take";
                } else if (itemData.expressType == 4) {// 上门换货
                    hitEventType = "change";
                }
            } else if (id == R.id.dwd_exception_btn) {
                mListener.orderExceptionClick(itemData, position, v);
                hitEventType = "exception";
            } else if (id == R.id.dwd_phone_view) {
                mListener.callClick(itemData, v);
                hitEventType = "call";
            } else if (id == R.id.dwd_action_view) {
                // GD orders return before the listener is called and before the tracking hit
                // below, so a tap on their action text records nothing.
                if (isGDOrder(itemData)) {
                    return;
                }
                mListener.quickMark(v, itemData);
                hitEventType = "remark";
            } else if (id == R.id.dwd_voice_result_view) {
                mListener.showVoiceResult(itemData);
                hitEventType = "intent";
            } else if (id == R.id.tv_to_pay_view) {
                mListener.toPayView(itemData);
                hitEventType = "toPayView";
            } else {
                mListener.gotoDetail(itemData, v, position, findAoiByOrder(itemData));
                hitEventType = "card";
            }

            // Tracking payload: the fixed OS name, the action string chosen above and the adapter
            // position.
            Map<String, Object> hitMap = new HashMap<>();
            hitMap.put("osName", "android");
            hitMap.put("action", hitEventType);
            hitMap.put("no", position);

            // The second argument is "1" for positions 0 to 3 and "0" for all later rows. Position
            // 3 counts as "1" because the test is <=.
            HunterTrack.getInstance().hit("CLICK_ITEM_NO_DELIVERING", position <= 3 ? "1" : "0", hitMap);
        }
    }

    /**
     * Returns an Aoi only when offline group 2 is a DeliveringOrderGroup; any other group type, or
     * none, gives null to the listener callbacks.
     */
    private Aoi findAoiByOrder(CangPeiOrderItem itemData) {
        OrderGroup mOrderGroup = OfflineManager.getInstance().getGroup(2);
        if (mOrderGroup instanceof DeliveringOrderGroup) {
            return mOrderGroup.findAoiByOrder(itemData);
        }
        return null;
    }


    /**
     * Safe to call before binding: with no cached holder or no view_type view it does nothing.
     */
    @Override
    public void showViewType(boolean mShowOrderType) {
        if (orderViewHolder != null && orderViewHolder.viewType != null) {
            orderViewHolder.viewType.setVisibility(mShowOrderType ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the operate bar, the phone icon and the phone tag. A later bindToData does not set the
     * visibility of these views again.
     */
    @Override
    public void customViewLayout() {
        if (orderViewHolder != null) {
            orderViewHolder.operateLayout.setVisibility(View.GONE);
            orderViewHolder.phoneView.setVisibility(View.GONE);
            orderViewHolder.phoneTag.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the inherited spacing fields from dp to pixels once per proxy. The label, tag and
     * remark views built later use these values for padding and margins.
     */
    public WaitSendOrderProxyImpl(Activity mContext) {
        super(mContext);
        imageWH = DisplayUtil.dip2px(mContext, 10);
        paddingLeft = DisplayUtil.dip2px(mContext, 5);
        paddingTop = DisplayUtil.dip2px(mContext,4);
        marginTop = DisplayUtil.dip2px(mContext,2);
    }



    /**
     * Required before taps do anything, because handleClick checks mListener for null.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public ItemClickListener getItemClickListener() {
        return mListener;
    }


    /**
     * Fills every OrderViewHolder field from the card's item view. It also wires the tap targets:
     * most of them share the SmartViewHolder as listener, and handleClick later tells them apart
     * by id.
     */
    private void findView(SmartViewHolder holder, OrderViewHolder orderViewHolder ) {
        View fragment = holder.itemView;
        orderViewHolder.rootView = fragment.findViewById(R.id.dwd_order_list_item_id);
        orderViewHolder.operateLayout = fragment.findViewById(R.id.dwd_order_list_operate_layout);
        orderViewHolder.receivingAddressView = (TextView) fragment.findViewById(R.id.dwd_receiving_address_view);
        orderViewHolder.receivingNameView = (TextView) fragment.findViewById(R.id.dwd_receiving_name_view);
        orderViewHolder.operateBtn = (TextView) fragment.findViewById(R.id.dwd_operate_btn);
        orderViewHolder.exceptionBtn = (TextView) fragment.findViewById(R.id.dwd_exception_btn);
        orderViewHolder.orderLayout = fragment.findViewById(R.id.dwd_order_list_item_layout);
        orderViewHolder.requireTimeView = (TextView) fragment.findViewById(R.id.dwd_require_time_view);
        orderViewHolder.cuiPaiLayout = (LinearLayout) fragment.findViewById(R.id.dwd_order_cuipai_tag_layout);
        orderViewHolder.tvCuiPaiTitle = (TextView) fragment.findViewById(R.id.dwd_cuipai_title);
        orderViewHolder.tvCuiPai = (TextView) fragment.findViewById(R.id.dwd_cuipai_tips);
        orderViewHolder.signRuleLayout = (LinearLayout) fragment.findViewById(R.id.dwd_order_sign_rule_tag_layout);
        orderViewHolder.signRuleTitle = (TextView) fragment.findViewById(R.id.dwd_sign_rule_title);
        orderViewHolder.signRuleTips = (TextView) fragment.findViewById(R.id.dwd_sign_rule_tips);
        //轻军快付：订单金额标签
        orderViewHolder.payAmountLayout = (LinearLayout) fragment.findViewById(R.id.dwd_order_pay_amount_layout);
        orderViewHolder.tvPayAmount = (TextView) fragment.findViewById(R.id.tv_pay_amount);
        orderViewHolder.tvToPayView = (TextView) fragment.findViewById(R.id.tv_to_pay_view);
        orderViewHolder.orderTagLayout = (View) fragment.findViewById(R.id.dwd_order_tag_layout);
        orderViewHolder.orderTagView = (WrapViewGroup) fragment.findViewById(R.id.dwd_order_tag_view);
        orderViewHolder.waybillNumView = (TextView) fragment.findViewById(R.id.dwd_waybill_num_view);
        orderViewHolder.phoneView = (ImageView) fragment.findViewById(R.id.dwd_phone_view);
        orderViewHolder.phoneTag = (TextView) fragment.findViewById(R.id.dwd_phone_tag);
        orderViewHolder.actionView = (TextView) fragment.findViewById(R.id.dwd_action_view);
        orderViewHolder.separationLineView = fragment.findViewById(R.id.dwd_voice_separation_line);
        orderViewHolder.voiceResultView = (TextView) fragment.findViewById(R.id.dwd_voice_result_view);
        orderViewHolder.actionLayout = (RelativeLayout) fragment.findViewById(R.id.dwd_action_layout);
        orderViewHolder.userMarkLayout = (LinearLayout) fragment.findViewById(R.id.dwd_user_mark_layout);
        orderViewHolder.tvUserMark = (TextView) fragment.findViewById(R.id.dwd_tv_user_mark);
        orderViewHolder.setTop = (ImageView) fragment.findViewById(R.id.set_top);
        orderViewHolder.viewType = fragment.findViewById(R.id.view_type);
        orderViewHolder.offlineTip = fragment.findViewById(R.id.order_offline_tip);
        orderViewHolder.outLineMask = fragment.findViewById(R.id.out_line_mask);
        // Fake-bold through stroke width: a 1px stroke around the fill thickens the time and
        // address text.
        setBoldStyle(orderViewHolder.requireTimeView, 1f);
        setBoldStyle(orderViewHolder.receivingAddressView, 1f);

        // The card body also gets a long-click listener at the end of this method. The phone tag
        // is the one clickable view that is handled locally instead of through the holder.
        orderViewHolder.operateBtn.setOnClickListener(holder);
        orderViewHolder.exceptionBtn.setOnClickListener(holder);
        orderViewHolder.orderLayout.setOnClickListener(holder);
        orderViewHolder.actionView.setOnClickListener(holder);
        orderViewHolder.phoneView.setOnClickListener(holder);
        // The item comes from the view tag that setPhoneTag stores on each bind. An untagged view,
        // such as one only ever bound to a GD order, makes the tap a no-op.
        orderViewHolder.phoneTag.setOnClickListener(v -> {
            CangPeiOrderItem itemData = (CangPeiOrderItem) v.getTag();
            if (itemData == null) {
                return;
            }
            CallManager.LocalCallStatusBean vaildCallStatus = CallManager.getInstance().getCallStatus(itemData.phone,
                    itemData.communicationDTO == null ? null : itemData.communicationDTO.tinyPhone);
            // The phone-tag dialog opens only when the context is an Activity. Otherwise the
            // call-status lookup above still runs but nothing is shown.
            if (mContext instanceof Activity) {
                DialogHelper.showPhoneTag(mContext, itemData.communicationDTO, vaildCallStatus);
            }
        });
        orderViewHolder.voiceResultView.setOnClickListener(holder);
        orderViewHolder.tvToPayView.setOnClickListener(holder);
        orderViewHolder.orderLayout.setOnLongClickListener(holder);
    }

    /**
     * Changes the TextView's own Paint, so the style stays on reused views until the next call.
     * That is why setActionView calls this on both of its branches.
     */
    private void setBoldStyle(TextView textView, float strokeWidth) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(strokeWidth);
    }



    /**
     * The order of calls matters here. initPayAmountView must run before initLabelView, because
     * label filtering reads the amount layout's visibility. The inspection, 3C and GD paths may
     * overwrite the operate text chosen first.
     */
    private void setValue(CangPeiOrderItem mData, OrderViewHolder orderViewHolder) {
        boolean idPartIntercept;
        // Intercept cards, groupType 5 or 99, get a red-bordered root and an orange-stroked
        // operate bar. All other cards get the plain white and gray backgrounds, so a reused view
        // never keeps the wrong style.
        if (mData.groupType == 5 || mData.groupType == 99) {
            idPartIntercept = true;
            orderViewHolder.rootView.setBackgroundResource(R.drawable.dwd_transparent_red_border_round);
            orderViewHolder.operateLayout.setBackgroundResource(R.drawable.dwd_orange_stroke_gray_solid_bottom_radius_bg);
        } else {
            idPartIntercept = false;
            orderViewHolder.rootView.setBackgroundResource(R.drawable.dwd_white_solid_bg);
            orderViewHolder.operateLayout.setBackgroundResource(R.drawable.dwd_gray_solid_bottom_radius_bg);
        }


        // The checks run in order and the first match wins. For example, groupType 5 with
        // partIntercept 1 fails the first test and also the pickup and exchange tests, which need
        // a non-intercept card, so it falls to the isHaoKa check or to "签收".
        if (idPartIntercept && mData.partIntercept != 1) {// 查看拦截类
            orderViewHolder.operateBtn.setText("查看拦截");
        } else if (!idPartIntercept && (mData.expressType == 1 || mData.expressType == 2 || isGDOrder(mData))) {// 取件类
            orderViewHolder.operateBtn.setText("确认取件");
        } else if (!idPartIntercept && mData.expressType == 4) {// 上门换货
            orderViewHolder.operateBtn.setText("上门换货");
        } else if (OrderTagUtils.isHaoKa(mData)) {
            orderViewHolder.operateBtn.setText("去激活");
        } else {// 签收单
            orderViewHolder.operateBtn.setText("签收");
        }
        // Inspection orders show the exception button and the inspection deadline instead of the
        // time line and remark row. Every other order hides the exception button here.
        if (OrderTagUtils.isInspectionOrder(mData)) {
            refreshInspectionView(orderViewHolder, mData);
        } else {
        orderViewHolder.exceptionBtn.setVisibility(View.GONE);
            refreshReuqireTime(orderViewHolder, mData);
            refreshAction(mData, orderViewHolder);
        }


        // Also tags the phone tag view with this item, which the phone tag's click listener reads.
        setPhoneView(mData, orderViewHolder);
        setAddress(mData, orderViewHolder);
        // GD orders show the driver name in the receiver slot instead of the recipient name.
        if (isGDOrder(mData)) {
            orderViewHolder.receivingNameView.setText(mData.gdDriverName);
        } else {
            orderViewHolder.receivingNameView.setText(mData.toName);
        }

        // %1$s takes the count text and %2$s the "not yet complete" warning. The owner marker is
        // decided here, before formatting.
        String baseHtml = "共<strong><font color='#0066ff'>%1$s</font></strong>件" + (mData.isOwner == 1 ? "(本人运单): " : ": ") + "<strong><font color='#0066ff'>%2$s</font></strong>运单尾号 ";
        List<String> waybillList = mData.waybillNoList;
        StringBuffer buffer = new StringBuffer();
        // Shows the last four characters of up to three waybills, then "..." when there are more.
        // For five waybills ending 1234, 5678, 9012, … the text is "1234、5678、9012...". An empty
        // entry adds nothing but still gets its separator.
        for (int j = 0; j < waybillList.size(); j++) {
            if (j == 1 || j == 2) {
                buffer.append("、");
            }
            if (j < 3) {
                String waybillString = waybillList.get(j);
                if (!TextUtils.isEmpty(waybillString)) {
                    int l = waybillString.length();
                    String lastFourStr = waybillString.substring(l - 4, l);
                    buffer.append(lastFourStr);
                }
            } else if (j >= 3) {
                buffer.append("...");
                break;
            }
        }

        // A partial dispatch shows as a fraction. For example, orderCount 2 of totalOrderCount 5
        // gives "2/5", while equal counts give just "5".
        boolean partDispatch = mData.orderCount < mData.totalOrderCount;
        String orderCount = partDispatch ? mData.orderCount + "/" + mData.totalOrderCount : mData.orderCount + "";
        // The "not yet complete" warning appears only for a partial dispatch of an expressType 4
        // order, the home exchange case. Otherwise %2$s is filled with an empty string.
        String unSort = (partDispatch && mData.expressType == 4) ? "尚未领齐！" : "";
        Log.d("textvalue", "setValue: " + String.format(baseHtml, orderCount, unSort));
        // Html.fromHtml turns the strong/font markup into blue bold spans. The waybill suffix is
        // appended after formatting, so it is not affected by the format pattern.
        orderViewHolder.waybillNumView.setText(Html.fromHtml(String.format(baseHtml, orderCount, unSort) + buffer.toString()));
        // Must come before initLabelView, which skips label tagId 423 only while the amount layout
        // is visible.
        initPayAmountView(mData, orderViewHolder);//轻军快付：订单金额标签
        initLabelView(mData, orderViewHolder);
        // The pin icon, the offline-task tip and the out-line mask are each shown or hidden on
        // every bind, so recycled cards do not keep them.
        orderViewHolder.setTop.setVisibility(mData.isSetTop() ? View.VISIBLE : View.GONE);
        orderViewHolder.offlineTip.setVisibility(isInOfflineTask(mData) ? View.VISIBLE : View.GONE);
        orderViewHolder.outLineMask.setVisibility(mData.isOutline() ? View.VISIBLE : View.GONE);


    }

    /**
     * 轻军快付：初始化订单金额标签
     */
    private void initPayAmountView(CangPeiOrderItem mData, OrderViewHolder orderViewHolder) {
        // A tag flag alone is not enough; a payAmount of 0 or less also hides the layout.
        if (PaiOrderHelper.hasPayAmountTag(mData) && mData.payAmount > 0) {
            // payAmount is divided by 100 and printed with two decimals, so 1234 shows as "12.34".
            DecimalFormat df = new DecimalFormat("#.00");
            orderViewHolder.payAmountLayout.setVisibility(View.VISIBLE);
            orderViewHolder.tvPayAmount.setText("金额：" + df.format(mData.payAmount / 100f) + "元");
        } else {
            orderViewHolder.payAmountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses one of two paths. An editable, non-empty build number hands the address view to
     * OrderUtil.handleBuildNoTv. Otherwise the text is built locally from the house number and the
     * address.
     */
    private void setAddress(CangPeiOrderItem mData, OrderViewHolder orderViewHolder) {
        String buildNo = mData.buildNo();
        // canEditBuildNo alone is not enough: an empty buildNo takes the plain-address path.
        if (mData.canEditBuildNo() && !TextUtils.isEmpty(buildNo)) {
            OrderUtil.handleBuildNoTv(mContext, orderViewHolder.receivingAddressView, mData, new Action<Boolean>() {
                @Override
                public void onAction(Boolean data) {
                    // The callback redraws the whole card only on a true result and only while a
                    // holder is cached.
                    if (data && realHolder != null) {
                        realHolder.refreshItemViews();
                    }
                }
            });
        } else {
            // Newlines are removed from the address, and a null address becomes empty, so the
            // prefix logic below always has a string.
            String houseNo = mData.houseNo;
            String receivingAddress = mData.toAddress != null ? mData.toAddress.replace("\n", "") : "";
            // A house number longer than 6 characters is cut to its first 6. For example,
            // "ABCDEFGH" gives "#ABCDEF... | addr", while "12" gives "#12 | addr". A null house
            // number adds no prefix.
            if (houseNo != null) {
                if (houseNo.length() > 6) {
                    String suffix = houseNo.substring(0, 6) + "... | ";
                    receivingAddress = "#" + suffix + receivingAddress;
                } else {
                    receivingAddress = "#" + houseNo + " | " + receivingAddress;
                }
            }


            orderViewHolder.receivingAddressView.setText(receivingAddress);
            // Runs after setText, because it works on the text the view already holds.
            StringUtils.subText(orderViewHolder.receivingAddressView);
        }
    }

    /**
     * A user mark replaces the whole action row. Without one, the row shows either GD handover
     * details or the classified delivery remark, plus the voice-result link when a smart call is
     * in progress.
     */
    public void refreshAction(CangPeiOrderItem mData, OrderViewHolder orderViewHolder) {
        // Either a delivery location or a special remark counts. When both exist they are joined
        // with a full-width comma, as in "location，remark".
        if (hasUserMark(mData)) {
            orderViewHolder.actionLayout.setVisibility(View.GONE);
            orderViewHolder.userMarkLayout.setVisibility(View.VISIBLE);

            StringBuilder content = new StringBuilder();
            if (!TextUtils.isEmpty(mData.deliveryLocation)) {
                content.append(mData.deliveryLocation);
                content.append("，");
            }

            if (!TextUtils.isEmpty(mData.deliverySpecialRemark)) {
                content.append(mData.deliverySpecialRemark);
            }

            orderViewHolder.tvUserMark.setText(content.toString());
        } else {
            orderViewHolder.actionLayout.setVisibility(View.VISIBLE);
            orderViewHolder.userMarkLayout.setVisibility(View.GONE);
            // GD cards show vehicle number and handover code in dark gray and skip the remark
            // classification entirely.
            if (isGDOrder(mData)) {
                orderViewHolder.actionView.setText(String.format("%s-交接码 %s", mData.gdVehicleNo, mData.gdHandoverCode));
                orderViewHolder.actionView.setTextColor(darkGrayColor);
            } else {
                setActionView(orderViewHolder.actionView,
                        getOrderRemark(mData),
                        getOrderRemarkColor(mData),
                        getOrderRemarkDrawable(mData));
            }

            // The voice-result link and its separator appear only for smart-call status 1, the
            // same status setPhoneView treats as in conversation. GD orders never show them.
            if (mData.smartCallRecord != null && (mData.smartCallRecord.callStatus == 1) && !isGDOrder(mData)) {
                orderViewHolder.voiceResultView.setVisibility(View.VISIBLE);
                orderViewHolder.separationLineView.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.voiceResultView.setVisibility(View.GONE);
                orderViewHolder.separationLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same test as the content built in refreshAction, so the user-mark row is never shown with an
     * empty text.
     */
    private boolean hasUserMark(CangPeiOrderItem mData) {
        return !TextUtils.isEmpty(mData.deliveryLocation) || !TextUtils.isEmpty(mData.deliverySpecialRemark);
    }

    /**
     * The default "快速标记派送方式" text contains "标记派送方式" and gets only a hairline stroke. Classified
     * remarks get a 0.7px stroke, which looks bold.
     */
    private void setActionView(TextView actionView, String text, int textColor, Drawable drawable) {
        actionView.setText(text);
        actionView.setTextColor(textColor);
        if (!TextUtils.isEmpty(text) && text.contains("标记派送方式")) {
            setBoldStyle(actionView, 0f);
        } else {
            setBoldStyle(actionView, 0.7f);
        }
        // Remarks starting with "智能呼叫" have every compound drawable cleared. Others get the icon
        // chosen for their prefix on the right.
        if (!TextUtils.isEmpty(text) && text.startsWith("智能呼叫")) {
            actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setDrawableRightResource(drawable, actionView);
        }
    }

    /**
     * A null drawable or view leaves the view's existing compound drawables unchanged.
     */
    private void setDrawableRightResource(Drawable drawable, TextView actionView) {
        if (drawable != null && actionView != null) {
            // Bounds must be set before attaching; the size is the drawable's own minimum width
            // and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            actionView.setCompoundDrawablePadding(paddingLeft);
        }
    }

    /**
     * Picks the phone icon by priority. A status of 1 (in conversation) from any source wins, then
     * 2 (ringing) from either call record, then 0 (not answered) from any source. The label-based
     * icon is used only when none of these match.
     */
    private void setPhoneView(CangPeiOrderItem mData, OrderViewHolder orderViewHolder) {
        // 获取本地缓存状态
        CallManager.LocalCallStatusBean vaildCallStatus = CallManager.getInstance().getCallStatus(mData.phone,
                mData.communicationDTO == null ? null : mData.communicationDTO.tinyPhone);
        // The tag uses the locally cached valid-call flag, so a valid call recorded on this device
        // shows even if the item's data does not yet say so.
        setPhoneTag(mData, orderViewHolder, vaildCallStatus.vaildStatus);
        // -1 stands for no record, so a missing record never matches the 0, 1 or 2 checks below.
        int smartCallStatus = -1;
        int aliCallStatus = -1;
        if (mData.smartCallRecord != null) {
            smartCallStatus = mData.smartCallRecord.callStatus;
        }
        if (mData.aliqinRecord != null) {
            aliCallStatus = mData.aliqinRecord.callStatus;
        }

        // The cached status and the communication DTO count here as well as the two call records.
        // The ringing branch below reads only the call records.
        if (smartCallStatus == 1 || (aliCallStatus == 1) || vaildCallStatus.callStatus == 1 ||
                (mData.communicationDTO != null && mData.communicationDTO.callStatus == 1)) {//沟通中
            orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_success_icon);
        } else if (smartCallStatus == 2 || (aliCallStatus == 2)) {//振铃
            orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_calling_icon);
        } else if (smartCallStatus == 0 || (aliCallStatus == 0) || vaildCallStatus.callStatus == 0 ||
                (mData.communicationDTO != null && mData.communicationDTO.callStatus == 0)) {//用户未接听
            orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_failure_icon);
        } else {
            // With no call status at all, orders carrying third tag 108 get the no-call icon
            // instead of the normal one.
            if (orderNoNeedToPhone(mData)) {
                orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_no_call_icon);
            }else{
                orderViewHolder.phoneView.setImageResource(R.drawable.dwd_phone_normal_icon);
            }
        }
    }

    /**
     * 设置电话tag
     */
    private void setPhoneTag(CangPeiOrderItem mData, OrderViewHolder orderViewHolder, int vaildStatus) {
        // GD orders hide the tag and return before setTag, so the click listener sees whatever tag
        // an earlier bind left.
        if (isGDOrder(mData)) {
            orderViewHolder.phoneTag.setVisibility(View.GONE);
            return;
        }
        // Index 2 is the right-hand compound drawable. It is tinted to match the text color and
        // set back at the end of this method.
        Drawable[] drawables = orderViewHolder.phoneTag.getCompoundDrawables();
        // Read by the phone tag's click listener in findView to open the call-status dialog for
        // this item.
        orderViewHolder.phoneTag.setTag(mData);
        // With no communication DTO the tag shows the gray not-validly-contacted state. A DTO with
        // productDegrade 1 hides the tag.
        if (mData.communicationDTO == null) {
            orderViewHolder.phoneTag.setVisibility(View.VISIBLE);
            orderViewHolder.phoneTag.setText("未有效电联");
            orderViewHolder.phoneTag.setTextColor(darkGrayColor);
            if (drawables != null && drawables[2] != null) {
                drawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
            }
            orderViewHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
        } else if (mData.communicationDTO.productDegrade == 1) {
            orderViewHolder.phoneTag.setVisibility(View.GONE);//产品降级隐藏标识
        } else {
            //有效电联
            orderViewHolder.phoneTag.setVisibility(View.VISIBLE);
            // The tag turns blue and valid when either the DTO's validCall or the cached status
            // equals 1. Only when both differ from 1 does it stay gray.
            if (mData.communicationDTO.validCall != 1 && vaildStatus != 1) {
                orderViewHolder.phoneTag.setText("未有效电联");
                orderViewHolder.phoneTag.setTextColor(darkGrayColor);
                orderViewHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
                if (drawables != null && drawables[2] != null) {
                    drawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
                }
            } else {
                orderViewHolder.phoneTag.setText("有效电联");
                orderViewHolder.phoneTag.setTextColor(dwdMainColor);
                if (drawables != null && drawables[2] != null) {
                    drawables[2].setColorFilter(dwdMainColor, PorterDuff.Mode.SRC_IN);
                }
                orderViewHolder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_blue);
            }
        }
        // Puts the right drawable back on the view, now tinted. The left, top and bottom drawables
        // are cleared here.
        if (drawables != null) {
            orderViewHolder.phoneTag.setCompoundDrawablesWithIntrinsicBounds(null, null, drawables[2], null);
        }
    }

    /**
     * @param mData
     * @return 是否带免电联标签
     */
    public boolean orderNoNeedToPhone(CangPeiOrderItem mData) {
        // A null or empty label list gives false. Any entry with thirdTagId 108 gives true.
        List<CangPeiLabelInfo> labels = mData.labels;
        if (labels != null && labels.size() > 0) {
            for (CangPeiLabelInfo infoBean : labels) {
                if (infoBean.thirdTagId == 108) {//108为免电联标签ID
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Packs the same text, color and icon that setActionView would show, for callers outside this
     * class. getOrderRemark runs three times here, once for each value.
     */
    public OrderRemarkDo orderRemark(CangPeiOrderItem mData) {
        OrderRemarkDo ord=new OrderRemarkDo();
        ord.setOrderRemark(getOrderRemark(mData));
        ord.setColor(getOrderRemarkColor(mData));
        ord.setDrawable(getOrderRemarkDrawable(mData));
        return ord;
    }



    /**
     * Takes the first non-empty TO_DELIVER_WAYBILL_REMARK value, or the default "快速标记派送方式". It is
     * then normalized by turnCallIntent and passed to StringUtils.ellipsis with 12.
     */
    private String getOrderRemark(CangPeiOrderItem mData) {
        List<OrderConsumerAttributes> orderConsumerAttributesDTO = mData.orderConsumerAttributesDTO;
        String remark = "快速标记派送方式";
        // Later matching entries are ignored once a non-empty value is found. Entries with an
        // empty tagValue are skipped, not used as the remark.
        if (orderConsumerAttributesDTO != null && orderConsumerAttributesDTO.size() > 0) {
            for (OrderConsumerAttributes attributesDTO : orderConsumerAttributesDTO) {
                if (TextUtils.equals(attributesDTO.scenesCode, "TO_DELIVER_WAYBILL_REMARK")) {
                    if (!TextUtils.isEmpty(attributesDTO.tagValue)) {
                        remark = attributesDTO.tagValue;
                        break;
                    }
                }
            }
        }
        // Normalizing runs before shortening, so the prefixes added by turnCallIntent, such as
        // "其他-", count toward the 12 characters.
        return StringUtils.ellipsis(turnCallIntent(remark), 12);
    }

    /**
     * Color and drawable both rebuild the remark text and then classify it by prefix, so all three
     * always agree for the same item.
     */
    private int getOrderRemarkColor(CangPeiOrderItem mData) {
        return getOrderRemarkColorByMark(getOrderRemark(mData));
    }

    /**
     * Uses the same prefix rules as the color mapping, so each remark gets a color and an icon of
     * the same group.
     */
    private Drawable getOrderRemarkDrawable(CangPeiOrderItem mData) {
        return getOrderRemarkDrawableByMark(getOrderRemark(mData));
    }

    /**
     * Prefixes match what turnCallIntent produces: the door and message classes are green, the
     * pickup-point classes orange, not answered is the warning color, and everything else,
     * including "其他-" and the default text, is dark gray.
     */
    private int getOrderRemarkColorByMark(String remark) {
        if (remark.startsWith("可上门") || remark.startsWith("客户留言")) {
            return greenColor;
        } else if (remark.startsWith("放代收点") || remark.startsWith("代收点")) {
            return orangeLiteColor;
        } else if (remark.startsWith("未接听")) {
            return warningColor;
        } else {
            return darkGrayColor;
        }

    }

    /**
     * Must stay in step with getOrderRemarkColorByMark. Each prefix group here returns the icon
     * that matches the color returned there.
     */
    private Drawable getOrderRemarkDrawableByMark(String remark) {
        if (remark.startsWith("可上门") || remark.startsWith("客户留言")) {
            return greenIcon;
        } else if (remark.startsWith("放代收点") || remark.startsWith("代收点")) {
            return orangeIcon;
        } else if (remark.startsWith("未接听")) {
            return redIcon;
        } else {
            return grayIcon;
        }

    }

    /**
     * 转换智能呼叫意向为可上门类-，留言类-，代收点类-，未接听，其他-
     */
    private String turnCallIntent(String remark) {
        // The default text passes through unchanged, so it keeps its gray style and hairline
        // stroke.
        if (TextUtils.equals("快速标记派送方式", remark)) {
            return remark;
        } else {
            // Text that already has a class prefix is returned as is. That makes the method
            // idempotent: running it again on its own output changes nothing.
            if (remark.startsWith("可上门-") ||
                    remark.startsWith("客户留言-") ||
                    remark.startsWith("代收点-") ||
                    remark.startsWith("放代收点-") ||
                    remark.startsWith("未接听") ||
                    remark.startsWith("其他-")) {
                return remark;
            } else {
                // Home-delivery wording gets "可上门-". For example, "送货上门" becomes "可上门-送货上门".
                if (remark.startsWith("送货上门") || remark.startsWith("可签收，请上门")) {
                    return "可上门-" + remark;
                } else if (remark.startsWith("放代收点：")) {
                    // The five-character prefix "放代收点：" ends in a full-width colon. It is replaced
                    // by "放代收点-", so "放代收点：X" becomes "放代收点-X".
                    return "放代收点-" + remark.substring(5);
                } else if (remark.startsWith("未接通")) {
                    return "未接听";
                } else if (remark.startsWith("智能呼叫")) {
                    return remark;
                } else {
                    return "其他-" + remark;
                }
            }
        }
    }

    /**
     * Unlike getOrderRemark, this keeps the last TO_DELIVER_CONSUMER_REMARK value, even an empty
     * or null one. The result is empty when the list has no match.
     */
    private String getUserRemark(CangPeiOrderItem mData) {
        String remark = "";
        List<OrderConsumerAttributes> orderConsumerAttributesDTO = mData.orderConsumerAttributesDTO;
        if (orderConsumerAttributesDTO != null && orderConsumerAttributesDTO.size() > 0) {
            for (OrderConsumerAttributes attributesDTO : orderConsumerAttributesDTO) {
                // There is no break, so a later matching entry overwrites an earlier one.
                if (TextUtils.equals(attributesDTO.scenesCode, "TO_DELIVER_CONSUMER_REMARK")) {
                    remark = attributesDTO.tagValue;
                }
            }
        }
        return remark;
    }

    /**
     * Clears and rebuilds the tag area on every bind. Labels with an icon become images, labels
     * with a title and text fill the two long-label slots, and text-only labels become at most
     * three chips. The estimated-award tag and the user remark tag are added as well.
     */
    private void initLabelView(CangPeiOrderItem mData, OrderViewHolder orderViewHolder) {

        List<CangPeiLabelInfo> labels = mData.labelsV1;
        // Every tag container starts hidden. Each part below shows only what it fills, so a
        // recycled card never keeps tags from its earlier order.
        orderViewHolder.orderTagLayout.setVisibility(View.GONE);
        orderViewHolder.cuiPaiLayout.setVisibility(View.GONE);
        orderViewHolder.signRuleLayout.setVisibility(View.GONE);
        int labelSize = 0;
        boolean hasLabels = false;
        if (labels != null) {
            labelSize = labels.size();
            hasLabels = labelSize > 0;
        }
        // All dynamic children go here. That includes any user remark tag, so the later lookup by
        // user_mark_tag_id finds none and creates a new one.
        orderViewHolder.orderTagView.removeAllViews();
        if (hasLabels) {
            List<CangPeiLabelInfo> imageTags = new ArrayList<>();
            List<CangPeiLabelInfo> labelTags = new ArrayList<>(3);
            List<CangPeiLabelInfo> rectLabelTags = new ArrayList<>();
            // The branches run in order: an icon wins over title and text. A label with only a
            // title, or with nothing, is dropped.
            for (int i = 0; i < labelSize; i++) {
                CangPeiLabelInfo item = labels.get(i);
                if (!TextUtils.isEmpty(item.icon)) {
                    imageTags.add(item);
                } else if (!TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.text)) {
                    // Only the first two long labels are kept. The first goes to the cuiPai slot
                    // and the second to the sign-rule slot, and any third is ignored.
                    if (rectLabelTags.size() < 2) {
                        rectLabelTags.add(item);
                    }
                } else if (!TextUtils.isEmpty(item.text) && labelTags.size() < 3) {
                    // Label tagId 423 is skipped only when the amount layout is visible. That
                    // works because initPayAmountView ran earlier in setValue, and a skipped label
                    // does not use one of the three chip slots.
                    if (item.tagId == 423 && orderViewHolder.payAmountLayout.getVisibility() == View.VISIBLE) {
                        continue;
                    }
                    labelTags.add(item);
                }
            }
            // The gaps between chips are paddingLeft horizontally and marginTop vertically, both
            // converted from dp in the constructor.
            orderViewHolder.orderTagView.setChildViewMargin(paddingLeft, marginTop);

            if (imageTags.size() > 0) {
                for (CangPeiLabelInfo item : imageTags) {
                    ImageView image = new ImageView(mContext);
                    // The image views are 100×100 px while Picasso loads the image at 50×50.
                    // FIT_XY stretches it to fill the view.
                    image.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    try {
                        // An exception from the image load is printed and the empty ImageView is
                        // still added, so the chip order stays the same.
                        Picasso.with(mContext).load(item.icon).resize(50, 50).into(image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    orderViewHolder.orderTagView.addView(image);
                }
            }

            // Sits between the image tags and the text chips, so when it appears it comes after
            // every icon.
            setEstimatedAwardLabel(mData, orderViewHolder);

            if (labelTags.size() > 0) {
                for (CangPeiLabelInfo item : labelTags) {
                    TextView view = new TextView(mContext);
                    view.setIncludeFontPadding(false);
                    view.setTextSize(12);
                    view.setText(item.text);
                    setBoldStyle(view, 0.5f);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadii(radius);
                    // Types 1 and 2 get the warning text on the remind background. Every other
                    // type gets the main color on the label background.
                    if (item.type != 1 && item.type != 2) {
                        view.setTextColor(dwdMainColor);
                        drawable.setColor(labelBackgroundColor);
                    } else {
                        view.setTextColor(warningColor);
                        drawable.setColor(remindColor);
                    }
                    view.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    view.setBackgroundDrawable(drawable);
                    orderViewHolder.orderTagView.addView(view);
                }
            }
            // Shown whenever the label list is non-empty, even if every label was dropped or only
            // filled the long-label slots.
            orderViewHolder.orderTagLayout.setVisibility(View.VISIBLE);
            // Slot choice depends only on position; the type of each long label decides only
            // whether its slot uses the red or the blue style.
            if (rectLabelTags.size() > 0) {
                setLongLabel(orderViewHolder, rectLabelTags.get(0), true);
            }
            if (rectLabelTags.size() > 1) {
                setLongLabel(orderViewHolder, rectLabelTags.get(1), false);
            }
        }

        // This runs even with no labels. A non-empty consumer remark alone is enough to show the
        // tag area.
        String userRemarkContent = getUserRemark(mData);
        // After removeAllViews above, this lookup finds no view, so a fresh tag is created on
        // every bind that has a remark.
        TextView userRemarkView = (TextView) orderViewHolder.orderTagView.findViewById(R.id.user_mark_tag_id);
        if (!TextUtils.isEmpty(userRemarkContent)) {
            if (userRemarkView == null) {
                userRemarkView = createUserRemarkTag();
                orderViewHolder.orderTagView.addView(userRemarkView);
            }
            userRemarkView.setText(userRemarkContent);
            orderViewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * A null item leaves the slot hidden, as initLabelView set it. A type 1 label uses the red
     * drawables and the warning color, and any other type uses the blue ones.
     */
    private void setLongLabel(OrderViewHolder orderViewHolder, CangPeiLabelInfo item, boolean isCuipai) {
        if (item != null) {
            LinearLayout layout = isCuipai ? orderViewHolder.cuiPaiLayout : orderViewHolder.signRuleLayout;
            TextView tvTitle = isCuipai ? orderViewHolder.tvCuiPaiTitle : orderViewHolder.signRuleTitle;
            TextView tvContent = isCuipai ? orderViewHolder.tvCuiPai : orderViewHolder.signRuleTips;
            int titleDrawable = item.type == 1 ? R.drawable.dwd_cuipai_bg : R.drawable.dwd_cuipai_bg_blue;
            int layoutDrawable = item.type == 1 ? R.drawable.dwd_cuipai_layout_bg : R.drawable.dwd_cuipai_layout_bg_blue;
            int textColor = item.type == 1 ? warningColor : dwdMainColor;


            layout.setVisibility(View.VISIBLE);
            tvTitle.setBackgroundResource(titleDrawable);
            layout.setBackgroundResource(layoutDrawable);
            tvContent.setTextColor(textColor);

            tvTitle.setText(item.title);
            tvContent.setText(item.text);
        }
    }

    /**
     * The fixed id lets initLabelView and updateUserRemark find this tag again among the chips
     * that have no id.
     */
    private TextView createUserRemarkTag() {
        TextView view = new TextView(mContext);
        // Because this tag is looked up by this id, no other child of orderTagView should use it.
        view.setId(R.id.user_mark_tag_id);
        view.setIncludeFontPadding(false);
        view.setTextSize(12);
        setBoldStyle(view, 0.5f);
        view.setTextColor(headingColor);
        view.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

        // remarkIcon is shared by every card, and its bounds are reset to its minimum size before
        // each use.
        remarkIcon.setBounds(0, 0, remarkIcon.getMinimumWidth(), remarkIcon.getMinimumHeight());
        view.setCompoundDrawablesWithIntrinsicBounds(remarkIcon, null, null, null);
        view.setCompoundDrawablePadding(marginTop);

        //添加背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radius);
        drawable.setColor(remarkBackgroundColor);
        view.setBackgroundDrawable(drawable);
        return view;
    }

    /**
     * Updates the remark tag in place without a full rebind. Text is cut with StringUtils.ellipsis
     * at 12, an empty remark removes the tag, and the tag area is shown only while it still has
     * children.
     */
    public void updateUserRemark(OrderViewHolder orderViewHolder, String userRemark) {
        if (orderViewHolder == null || orderViewHolder.orderTagView == null || orderViewHolder.orderTagLayout == null) {
            return;
        }

        // Returns null if no remark tag was added in the last bind or update.
        TextView remarkView = (TextView) orderViewHolder.orderTagView.findViewById(R.id.user_mark_tag_id);
        if (!TextUtils.isEmpty(userRemark)) {
            // Only this path shortens the remark. initLabelView shows the value from getUserRemark
            // at full length.
            userRemark = StringUtils.ellipsis(userRemark, 12);
            if (remarkView == null) {
                remarkView = createUserRemarkTag();
                orderViewHolder.orderTagView.addView(remarkView);
            }
            remarkView.setText(userRemark);
        } else if (remarkView != null) {
            orderViewHolder.orderTagView.removeView(remarkView);
        }
        // This is the child count after the change, so removing the only tag hides the whole area.
        orderViewHolder.orderTagLayout.setVisibility(orderViewHolder.orderTagView.getChildCount() > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * @param mData 设置预计上门标签
     */
    private void setEstimatedAwardLabel(CangPeiOrderItem mData, OrderViewHolder orderViewHolder) {
        // Any non-zero award adds the tag, negatives included. The value is printed with %s as it
        // is stored.
        if (mData.estimatedAward != 0) {
            TextView view = new TextView(mContext);
            view.setIncludeFontPadding(false);
            view.setTextSize(12);
            view.setText(String.format("预计上门额外%s元/件", mData.estimatedAward));
            view.setTextColor(warningColor);
            view.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

            // Like remarkIcon, processingIcon is shared by every card, and its bounds are set each
            // time before it is attached.
            processingIcon.setBounds(0, 0, processingIcon.getMinimumWidth(), processingIcon.getMinimumHeight());
            view.setCompoundDrawablesWithIntrinsicBounds(processingIcon, null, null, null);
            view.setCompoundDrawablePadding(marginTop);

            //添加背景
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(radius);
            drawable.setColor(remindColor);
            view.setBackgroundDrawable(drawable);

            orderViewHolder.orderTagView.addView(view);
            // This sets visibility itself, so the tag is shown even when no other label made it
            // into the area.
            orderViewHolder.orderTagView.setVisibility(View.VISIBLE);
            orderViewHolder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both remark rows and shows the exception button, which setValue hides on every other
     * path. The time line shows the inspection deadline, and the operate button text overrides the
     * one setValue chose.
     */
    private void refreshInspectionView(OrderViewHolder orderViewHolder, CangPeiOrderItem mData) {
        orderViewHolder.actionLayout.setVisibility(View.GONE);
        orderViewHolder.userMarkLayout.setVisibility(View.GONE);
        orderViewHolder.exceptionBtn.setVisibility(View.VISIBLE);

        // The deadline comes from getInspectionTime as epoch milliseconds and is shown in MM/dd
        // HH:mm form.
        StringBuffer hiddenBuffer = new StringBuffer("商家验货中，预计")
                .append(DateUtil.dateToString(new Date(mData.getInspectionTime()),"MM/dd HH:mm"))
                .append("自动签收");
        orderViewHolder.requireTimeView.setVisibility(View.VISIBLE);
        orderViewHolder.requireTimeView.setText(hiddenBuffer.toString());
        orderViewHolder.requireTimeView.setTextColor(secNavyColor);

        orderViewHolder.operateBtn.setText("一键签收");
    }

    /**
     * Shows the handover time. Only the clock time is shown when it falls on today's date,
     * otherwise the month and day are included. A time already past turns the warning color and
     * gets the overtime suffix.
     */
    private void  refreshGDTime(OrderViewHolder orderViewHolder,CangPeiOrderItem mData){
        // Compared against the current clock when the card is bound, so the overtime state does
        // not change until the card is bound again.
        boolean isOverTime =mData.gdHandoverTime<System.currentTimeMillis();
        String dateStr = DateUtil.dateToString(new Date(mData.gdHandoverTime), "yyyy-MM-dd");
        String hhmmFormat = "HH:mm";
        String rulTime;
        // "Today" means the same yyyy-MM-dd string in the device's default time zone.
        if (DateUtil.dateToString(new Date(),"yyyy-MM-dd").equals(dateStr)) {
            rulTime = hhmmFormat;
        } else {
            String mmMMddHHmmFormat = "MM-dd HH:mm";
            rulTime = mmMMddHHmmFormat;
        }
        String gdTime=DateUtil.dateToString(new Date(mData.gdHandoverTime),rulTime);
        orderViewHolder.requireTimeView.setVisibility(View.VISIBLE);
        // The chosen format fills the %s. For example, a past handover at 09:30 today shows "交接时间
        // 09:30 已超时".
        String requireTimeText = isOverTime?"交接时间 %s 已超时":"交接时间 %s";
        orderViewHolder.requireTimeView.setText(String.format(requireTimeText, gdTime));
        orderViewHolder.requireTimeView.setTextColor(isOverTime?warningColor:secNavyColor);

    }

    /**
     * Maps the photo-review status 0, 1 and 2 to pending, approved and rejected text. Only the
     * approved state changes the operate text, to "确认签收".
     */
    private void refresh3C(OrderViewHolder orderViewHolder,CangPeiOrderItem mData){
        String hiddenText = "";
        int hiddenTextColor = secNavyColor;
        String operateText = "签收";
        // Any status other than 0, 1 or 2 (the caller already excludes -1) leaves the text empty,
        // but the time view is still shown below.
        if (mData.verifyStatusForGuoBuImage == 0) {                                                                  //待审核
            hiddenTextColor = secNavyColor;
            hiddenText = "照片审核中";
        } else if (mData.verifyStatusForGuoBuImage == 1) {                                                            //审核通过
            hiddenTextColor = secNavyColor;
            hiddenText = "审核通过，请再次签收";
            operateText = "确认签收";
        } else if (mData.verifyStatusForGuoBuImage == 2) {                                                             //审核未通过
            hiddenTextColor = warningColor;
            hiddenText = "未通过，请再次拍照";
        }

        // Shown even when the text is empty.
        orderViewHolder.requireTimeView.setVisibility(View.VISIBLE);
        orderViewHolder.requireTimeView.setText(hiddenText);
        orderViewHolder.requireTimeView.setTextColor(hiddenTextColor);

        // Overrides the operate button text set earlier in setValue.
        orderViewHolder.operateBtn.setText( operateText);
    }

    /**
     * Builds one status line. 3C orders with a review status and GD orders go to their own
     * methods. Intercept cards get intercept text. All others combine an optional reject notice
     * with a time text chosen by orderTimeType and store the result on the item as TimeData.
     */
    private void refreshReuqireTime(OrderViewHolder orderViewHolder, CangPeiOrderItem mData) {
        if (orderViewHolder.requireTimeView == null) {
            return;
        }
        // 3C is tested before GD, so an order that matches both goes through the 3C review
        // display.
        if (OrderTagUtils.is3C(mData) && mData.verifyStatusForGuoBuImage != -1) {
            refresh3C(orderViewHolder,mData);
            return;
        }else if(isGDOrder(mData)){
            refreshGDTime(orderViewHolder,mData);
            return;
        }

        StringBuffer buffer = new StringBuffer();
        int requireTimeColor = primaryColor;
        // Intercept cards never reach the orderTimeType switch. Their warning text and TimeData
        // are set here, and the method returns.
        boolean isPartIntercept = mData.groupType == 5 || mData.groupType == 99;
        if (isPartIntercept) {
            int textColor = warningColor;
            // Status 1 gives the pending-confirmation text, and 2 or 4 give the plain intercept
            // text. Any other value leaves the buffer empty, but the view is still shown and
            // TimeData still stored.
            if (mData.interceptForApp == 1) {
                buffer.append("拦截待确认");
            } else if (mData.interceptForApp == 2 || mData.interceptForApp == 4) {
                buffer.append("拦截");
            }

            orderViewHolder.requireTimeView.setText(buffer);
            orderViewHolder.requireTimeView.setTextColor(textColor);
            orderViewHolder.requireTimeView.setVisibility(View.VISIBLE);
            mData.setTimeData(new TimeData(buffer.toString(), textColor));
            return;
        }

        // The reject notice comes first, and the time text from the switch is appended directly
        // after it.
        if (mData.rejectNotify > 0) {
            buffer.append("客户拒收，请跟客户确认");
            requireTimeColor = warningColor;
        }
        // The name says milliseconds, but the division by 1000 makes this seconds left until
        // orderTime. A negative value means the time has passed.
        long orderLeftMilliTime = (mData.orderTime - System.currentTimeMillis()) / 1000;
        // The days, hours and minutes come from DateUtil.secondsToYHM applied to the absolute
        // value. Overdue and remaining times therefore use the same positive parts.
        int d = (int) DateUtil.secondsToYHM(Math.abs(orderLeftMilliTime)).get("days");
        int h = (int) DateUtil.secondsToYHM(Math.abs(orderLeftMilliTime)).get("hours");
        int m = (int) DateUtil.secondsToYHM(Math.abs(orderLeftMilliTime)).get("minutes");
        long orderTimeL = mData.orderTimeL;
        long orderTimeR = mData.orderTimeR;
        long orderTime = mData.orderTime;
        // Each case picks its text and color from the seconds left. The type values without a
        // case, and cases that add nothing, leave the buffer empty and go to the fallback below.
        switch (mData.orderTimeType) {
            // Example: an orderTime 5400 s ahead is within 7200, so the remaining time shows in
            // secNavy. One 3 h ahead adds nothing, and the line is then hidden unless expressType
            // is 4.
            case 1://送达时间类
                if (orderLeftMilliTime < 0) {//已超时
                    requireTimeColor = warningColor;
                    buffer.append("已超时 ");
                    buffer.append(DateUtil.formatTimeString(d, h, m, 0));
                } else if (orderLeftMilliTime <= 7200) {//2小时
                    requireTimeColor = secNavyColor;
                    buffer.append("剩余 ");
                    buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                } else {
                    buffer.append("");
                }


                break;
            // A redelivery shows a start and an optional end. The start is orderTime unless both
            // orderTimeL and orderTimeR are set.
            case 2://再配
            {
                requireTimeColor = primaryColor;
                // If either bound is 0, orderTime is used as the start. For example, orderTimeL=0
                // shows orderTime as the start.
                String longTime1 = DateUtil.dateToString((new Date(orderTimeL == 0 || orderTimeR == 0 ? orderTime : orderTimeL)), "MM月dd日 HH:mm");
                // The end part is added only when orderTimeR is non-zero, as "-HH:mm".
                String longTime2 = orderTimeR != 0 ? "-" + DateUtil.dateToString(new Date(orderTimeR), "HH:mm") : "";
                buffer.append("再配 ");
                buffer.append(longTime1);
                buffer.append(longTime2);
            }

                break;
            // Reached when more than 2 h remain: a full-day window on one date shows just the
            // date. A same-day range shows one date and two times, and a range across two days
            // shows both dates.
            case 3://到点达

            {
                if (orderLeftMilliTime < 0) {//已超时
                    requireTimeColor = warningColor;
                    buffer.append("已超时 ");
                    buffer.append(DateUtil.formatTimeString(d, h, m, 0));
                } else if (orderLeftMilliTime <= 1800) {//30分钟内
                    requireTimeColor = primaryColor;
                    buffer.append("即将超时 ");
                    buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                } else if (orderLeftMilliTime <= 7200) {//2小时
                    requireTimeColor = secNavyColor;
                    buffer.append("剩余 ");
                    buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                } else {
                    // The dates are compared as yyyy-MM-dd strings in the device's local time
                    // zone.
                    String longTime1 = DateUtil.dateToString(new Date(orderTimeL), "yyyy-MM-dd");
                    String longTime2 = DateUtil.dateToString(new Date(orderTimeR), "yyyy-MM-dd");
                    Calendar left = Calendar.getInstance();
                    left.setTimeInMillis(orderTimeL);
                    Calendar right = Calendar.getInstance();
                    right.setTimeInMillis(orderTimeR);
                    int leftHour = left.get(Calendar.HOUR_OF_DAY);
                    int leftMin = left.get(Calendar.MINUTE);
                    int rightHour = right.get(Calendar.HOUR_OF_DAY);
                    int rightMin = right.get(Calendar.MINUTE);
                    requireTimeColor = secNavyColor;
                    // A window from 00:00 to 23:59 on the same day counts as a whole-day booking
                    // and shows only the date. Any other window shows clock times.
                    if (TextUtils.equals(longTime1, longTime2) && leftHour == 0 && leftMin == 0 && rightHour == 23 && rightMin == 59) {
                        buffer.append("预约 ");
                        buffer.append(DateUtil.dateToString(new Date(orderTimeL), "MM月dd日"));
                        buffer.append("送达");
                    } else {
                        // A same-day window shows the date once, for example "预约 05-12
                        // 09:00~11:00"; across days both ends carry a date.
                        if (TextUtils.equals(longTime1, longTime2)) {
                            longTime1 = DateUtil.dateToString(new Date(orderTimeL), "MM-dd HH:mm");
                            longTime2 = DateUtil.dateToString(new Date(orderTimeR), "HH:mm");
                            buffer.append("预约 ");
                            buffer.append(longTime1);
                            buffer.append("~");
                            buffer.append(longTime2);
                        } else {
                            longTime1 = DateUtil.dateToString(new Date(orderTimeL), "MM-dd HH:mm");
                            longTime2 = DateUtil.dateToString(new Date(orderTimeR), "MM-dd HH:mm");
                            buffer.append("预约 ");
                            buffer.append(longTime1);
                            buffer.append("~");
                            buffer.append(longTime2);
                        }
                    }

                }
            }
            break;
            // The 20-minute limit here is 1200 s. When orderTime is later than asTime, the
            // customer's expected time is added in brackets.
            case 5://准时达

            {
                // Example: 1500 s left is more than 1200, so the scheduled time shows in secNavy.
                // 600 s left shows the remaining time in the primary color.
                if (orderLeftMilliTime > 1200) {//20分钟
                    requireTimeColor = secNavyColor;
                    // The expected time is added only when it is earlier than orderTime. When they
                    // are equal it is left out.
                    if (orderTime > mData.asTime) {
                        buffer.append(DateUtil.formatDateSameDay(orderTime));
                        buffer.append("准时达");
                        buffer.append("(客户期望");
                        buffer.append(DateUtil.formatDateSameDay(mData.asTime));
                        buffer.append("送达)");
                    } else {
                        buffer.append(DateUtil.formatDateSameDay(orderTime));
                        buffer.append("准时达");
                    }
                } else {
                    // The line turns overdue at zero seconds left, not only after the time has
                    // passed.
                    if (orderLeftMilliTime > 0) {//20分钟内
                        requireTimeColor = primaryColor;
                        if (orderTime > mData.asTime) {
                            buffer.append("剩余 ");
                            buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                            buffer.append("准送达");
                            buffer.append("(客户期望");
                            buffer.append(DateUtil.formatDateSameDay(mData.asTime));
                            buffer.append("送达)");
                        } else {
                            buffer.append("剩余 ");
                            buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                            buffer.append("准送达");
                        }

                    } else {
                        // The overdue text always includes the customer's expected time, whatever
                        // asTime is compared with orderTime.
                        requireTimeColor = warningColor;
                        buffer.append("已超时");
                        buffer.append("(客户期望");
                        buffer.append(DateUtil.formatDateSameDay(mData.asTime));
                        buffer.append("送达)");
                    }
                }
            }
            break;
            // The line shows either overdue or remaining time. There is no far-off case, so the
            // remaining time shows however long it is.
            case 6://经济达
            {
                if (orderLeftMilliTime < 0) {//已超时
                    requireTimeColor = warningColor;
                    buffer.append("已超时 ");
                    buffer.append(DateUtil.formatTimeString(d, h, m, 0));
                } else {
                    requireTimeColor = primaryColor;
                    buffer.append("剩余 ");
                    buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                }
            }
            break;
            // If the gap from arriveTime to orderTime is below avpe, the line shows an urgent
            // prompt. Otherwise overdue, under 30 min, under 2 h and later each have their own
            // text.
            case 7:
                //最晚送达
                long userWaitTime = (mData.orderTime - mData.arriveTime) / 1000;
                // avpe stays 0 unless both arriveTime and avpe are non-zero, and a 0 here turns
                // off the urgent branch.
                long avpe = 0;
                // userWaitTime is computed the same way before this check, so computing it again
                // inside does not change it.
                if (mData.arriveTime != 0 && mData.avpe != 0) {
                    avpe = (long) mData.avpe;
                    userWaitTime = (mData.orderTime - mData.arriveTime) / 1000;
                }
                // Example: arriveTime at 14:00, orderTime at 14:20 and avpe 1800 give a 1200 s
                // wait. 1200 is less than 1800, so the urgent prompt shows.
                if (mData.arriveTime != 0 && userWaitTime != 0 && avpe != 0 && userWaitTime < avpe) {
                    requireTimeColor = warningColor;
                    //请尽快送达（期望15:30前送达)
                    buffer.append("请尽快送达").append("（期望");
                    String formatTime = DateUtil.formatDateSameDay(orderTime);
                    buffer.append(formatTime).append("前送达)");
                } else {
                    // From here on the text depends only on the seconds left, the same value used
                    // in the other cases.
                    if (orderLeftMilliTime < 0) {//已超时
                        requireTimeColor = warningColor;
                        //请已超时（期望15:30前送达)
                        buffer.append("请已超时").append("（期望");
                        String formatTime = DateUtil.formatDateSameDay(orderTime);
                        buffer.append(formatTime).append("前送达)");
                    } else if (orderLeftMilliTime <= 1800) {//30分钟内
                        requireTimeColor = warningColor;
                        buffer.append("即将超时，剩余");
                        buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                    } else if (orderLeftMilliTime <= 7200) {//2小时
                        requireTimeColor = primaryColor;
                        buffer.append("剩余 ");
                        buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                    } else {
                        /*
                         * 期望送达时间不是23:59时，显示“最晚XX送达”
                         */
                        long asTimeL = orderTime;
                        // A deadline whose local clock time reads 23:59 adds nothing, which leaves
                        // the buffer empty, so the fallback decides.
                        String cycleTime = DateUtil.dateToString(new Date(orderTime), "HHmm");
                        if (!TextUtils.equals("2359", cycleTime)) {
                            requireTimeColor = secNavyColor;
                            buffer.append("最晚 ");
                            buffer.append(DateUtil.formatDateSameDay(asTimeL));
                            buffer.append("送达");
                        }
                    }

                }

                break;
            // Within 2 h (7200 s) the line already reads as near overtime in the primary color.
            // With more time left it only shows the remaining time in secNavy.
            case 8:
                //下一个点达
            {
                // Overdue uses the same text and warning color as cases 1, 3 and 6.
                if (orderLeftMilliTime < 0) {//已超时

                    requireTimeColor = warningColor;
                    buffer.append("已超时 ");
                    buffer.append(DateUtil.formatTimeString(d, h, m, 0));
                } else if (orderLeftMilliTime <= 7200) {//2小时
                    requireTimeColor = primaryColor;
                    buffer.append("即将超时，");
                    buffer.append("剩余 ");
                    buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                } else {
                    requireTimeColor = secNavyColor;
                    buffer.append("剩余 ");
                    buffer.append(DateUtil.formatTimeStringHasZeroMinute(d, h, m));
                }
            }
            break;

            // Overdue is measured against the window end orderTimeR, not orderTime. Before that
            // end, the window is shown as a booked home visit.
            case 9://送货上门类

                // Seconds until the window ends: a negative value means even the end has passed.
                long secondsVisible = (mData.orderTimeR - System.currentTimeMillis()) / 1000;
                if (secondsVisible < 0) {//已超时
                    requireTimeColor = warningColor;
                    buffer.append("已超时 ");
                    String longTime1 = DateUtil.dateToString(new Date(orderTimeL), "MM月dd日 HH:mm");
                    String longTime2 = DateUtil.dateToString(new Date(orderTimeR), "HH:mm");
                    buffer.append(longTime1).append("~").append(longTime2);
                } else {
                    requireTimeColor = primaryColor;
                    String longTime1 = DateUtil.dateToString((new Date(orderTimeL)), "HH:mm");
                    String longTime2 = orderTimeR != 0 ? "-" + DateUtil.dateToString(new Date(orderTimeR), "HH:mm") : "";
                    // With orderTimeR at 0 the end part is empty and nothing is added, so the
                    // fallback prompt can show instead.
                    if (!TextUtils.isEmpty(longTime1) && !TextUtils.isEmpty(longTime2)) {
                        buffer.append("预约今天 ");
                        buffer.append(longTime1).append(longTime2).append(" 上门换货");
                    }
                }
                break;
            default:
                break;
        }

        // TimeData is written to the item only when a line is shown, here or in the expressType 4
        // fallback. A hidden line leaves the item's earlier TimeData in place.
        if (!TextUtils.isEmpty(buffer)) {
            orderViewHolder.requireTimeView.setText(buffer);
            orderViewHolder.requireTimeView.setTextColor(requireTimeColor);
            orderViewHolder.requireTimeView.setVisibility(View.VISIBLE);
            mData.setTimeData(new TimeData(buffer.toString(), requireTimeColor));
        } else {
            // 特殊处理：上门换货
            if (mData.expressType == 4) {
                // For expressType 4 with no time text, a prompt to book the exchange visit takes
                // the empty line's place and is stored as TimeData too.
                orderViewHolder.requireTimeView.setText("请尽快联系顾客，预约上门换货时间");
                orderViewHolder.requireTimeView.setTextColor(requireTimeColor);
                orderViewHolder.requireTimeView.setVisibility(View.VISIBLE);
                mData.setTimeData(new TimeData("请尽快联系顾客，预约上门换货时间", requireTimeColor));
            } else {
                // For any other expressType an empty time text hides the line.
                orderViewHolder.requireTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * groupType 1001 marks a GD order. Many display steps above use it to show driver and handover
     * data instead of recipient data.
     */
    public static boolean isGDOrder(CangPeiOrderItem item) {
        return 1001 == item.groupType;
    }
    /**
     * The layout must contain every id that findView looks up. findView calls methods on several
     * of those views without checking for null.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dwd_processing_order_list_item;
    }

    /**
     * Set by cacheView and read by every binding method. It holds only the most recently cached
     * card's views.
     */
    OrderViewHolder orderViewHolder;



    /**
     * Holds the views of one card layout, filled once in findView. Each bind mutates these views
     * in place, so every bind must set each view's visible state again.
     */
    public static class OrderViewHolder {
        View offlineTip;
        TextView operateBtn;
        TextView exceptionBtn;
        TextView receivingAddressView;
        TextView receivingNameView;
        WrapViewGroup orderTagView;
        TextView waybillNumView;
        TextView requireTimeView;
        /**
         * Public, like the phone views below, so code outside this class can reach these views
         * directly.
         */
        public TextView actionView;
        LinearLayout cuiPaiLayout;
        TextView tvCuiPaiTitle;
        TextView tvCuiPai;
        LinearLayout signRuleLayout;
        TextView signRuleTitle;
        TextView signRuleTips;
        //轻军快付：订单金额标签
        LinearLayout payAmountLayout;
        TextView tvPayAmount;
        TextView tvToPayView;

        LinearLayout userMarkLayout;
        RelativeLayout actionLayout;
        TextView tvUserMark;
        View separationLineView;
        TextView voiceResultView;
        View orderTagLayout;
        View operateLayout;
        View orderLayout;
        public ImageView phoneView;
        public TextView phoneTag;
        ImageView setTop;
        View viewType;
        View outLineMask;
        View rootView;
    }

    /**
     * Lets a caller process a list of Aoi items before use.
     */
    public interface DataPreDealListener {
        void preDeal(List<Aoi> items);
    }

}
