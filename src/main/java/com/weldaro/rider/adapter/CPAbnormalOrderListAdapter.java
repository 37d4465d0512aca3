/*
 * Binds a paged list of abnormal delivery orders to a ListView, one recycled row per order.
 * getView inflates a row once, caches its child views in an OrderViewHolder, and then setValue
 * fills every visible field from the order: the status line, address, waybill summary, label
 * chips, phone state and action buttons. Row clicks go to a shared View.OnClickListener supplied
 * by the caller, which is expected to resolve the row with getPosition and then hand the view and
 * order to click; click turns them into ItemClickListener calls. notifyDataChanged refreshes only
 * the status line of visible rows. While the list is scrolling that refresh is queued in
 * mPendingNotify, and onScrollStateChanged runs the queue when scrolling stops.
 */
package com.weldaro.rider.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.component.util.CallManager;
import com.milavan.component.util.DialogHelper;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ScrollMoreListAdapter;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.AliQinRecord;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.weldaro.rider.model.SmartCallRecord;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CPAbnormalOrderListAdapter extends ScrollMoreListAdapter implements
        AbsListView.OnScrollListener {
    /**
     * Backing list for every adapter query; it is created empty in the constructor and only
     * replaced, never reassigned, so the null checks below never trip after construction.
     */
    private CharSequence filterContent;
    private LayoutInflater mLayoutInflater;
    private List<CangPeiOrderItem> mOriginalValues;
    private final Object mLock = new Object();
    private ListView mListView;
    /**
     * Last page number requested through ItemClickListener.nextPage; callers may reset it directly
     * because it is public.
     */
    public int currentPage = 0;
    private View.OnClickListener mOnClickListener;
    /**
     * Set by the caller after each page load and returned unchanged by hasMoreData.
     */
    public boolean hasMore;
    private View scrollFootView;
    private int warningColor;

    private int darkGrayColor;
    private int secNavyColor;
    private int primaryColor;
    private int headingColor;
    private int remarkBackgroundColor;
    private int remindColor;
    private int labelBackgroundColor;
    private int dwdMainColor;
    private Drawable remarkIcon;
    private Drawable collectedIcon;
    /**
     * Pixel sizes converted once from dp in the constructor so binding never repeats the
     * conversion.
     */
    int imageWH;
    int paddingLeft;
    int paddingTop;
    int marginTop;
    float topRadius;
    float bottomRadius;
    /**
     * Corner radii for every label chip background, filled in the constructor as eight values, one
     * x/y pair per corner, the order GradientDrawable.setCornerRadii expects.
     */
    float radius[];
    /**
     * Resolves every color, icon and pixel size up front so that binding a row only reads fields.
     * remindColor and labelBackgroundColor are read from the same color resource, so warning chips
     * and normal chips share a background and differ only in text color.
     */
    public CPAbnormalOrderListAdapter(BaseActivity context, ListView listView, View.OnClickListener onClickListener){
        super(context, listView);
        mLayoutInflater = LayoutInflater.from(context);
        mOriginalValues = new ArrayList<>();
        mListView = listView;
        mOnClickListener = onClickListener;
        warningColor = context.getResources().getColor(R.color.c_warning);
        darkGrayColor = context.getResources().getColor(R.color.dark_gray_color);
        secNavyColor = context.getResources().getColor(R.color.c_sec_navy);
        primaryColor = context.getResources().getColor(R.color.c_primary);
        headingColor = context.getResources().getColor(R.color.c_heading);
        remarkBackgroundColor = context.getResources().getColor(R.color.c_tag_border);
        remindColor = context.getResources().getColor(R.color.dwd_main_color_02);
        labelBackgroundColor = context.getResources().getColor(R.color.dwd_main_color_02);
        dwdMainColor = context.getResources().getColor(R.color.dwd_main_color);
        remarkIcon = context.getResources().getDrawable(R.drawable.dwd_processing_remark_icon);
        collectedIcon = context.getResources().getDrawable(R.drawable.dwd_processing_ea_icon);
        imageWH = DisplayUtil.dip2px(context, 20f);
        paddingLeft = DisplayUtil.dip2px(context,4f);
        paddingTop = DisplayUtil.dip2px(context,1f);
        marginTop = DisplayUtil.dip2px(context,2f);
        // With 4dp for both top and bottom, every corner of a chip gets the same radius.
        topRadius = DisplayUtil.dip2px(context, 4f);
        bottomRadius = DisplayUtil.dip2px(context, 4f);
        radius = new float[]{topRadius,topRadius,topRadius,topRadius,bottomRadius,bottomRadius,bottomRadius,bottomRadius};
    }

    /**
     * Appends a page of orders to the end of the backing list and ignores null. It does not notify
     * the list itself, so the caller has to trigger a redraw afterwards.
     */
    public void addDataList(Collection<? extends CangPeiOrderItem> collection) {
        if (collection == null) {
            return;
        }
        mOriginalValues.addAll(collection);
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show up in the adapter
     * directly.
     */
    public List<CangPeiOrderItem> getDataList() {
        return mOriginalValues;
    }

    /**
     * A recycled row reuses its cached holder, so the subviews are looked up only once per
     * inflated row. The row position is written again on every bind because a recycled view may
     * now show a different position, and getPosition reads that tag back when a button inside the
     * row is clicked.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CangPeiOrderItem orderItem = getItem(position);
        // Happens only when the position is past the end of the list; the incoming convertView is
        // returned untouched, which may be null.
        if (orderItem == null) {
            return convertView;
        }
        OrderViewHolder holder = null;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.dwd_abnormal_order_list_item, null);
            findView(convertView, holder, orderItem);
            convertView.setTag(R.id.dwd_tag_order, holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag(R.id.dwd_tag_order);
        }
        convertView.setTag(R.id.dwd_tag_order_position, position);
        setValue(orderItem, holder);
        return convertView;
    }

    private ItemClickListener mListener = null;
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Row count is exactly the size of the backing list; the footer view from getLoadingView is
     * not counted here.
     */
    @Override
    public int getCount() {
        return mOriginalValues != null ? mOriginalValues.size()
                : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Positions at or beyond the list size yield null, and getView then skips binding that row.
     */
    @Override
    public CangPeiOrderItem getItem(int position) {
        return (mOriginalValues != null && position < mOriginalValues.size()) ? mOriginalValues.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Runs only when a row is first inflated, so the bold paint settings and listeners set here
     * stay on the row for all later reuses. All action views share mOnClickListener. The phone tag
     * instead reads its order from its own view tag, which setPhoneTag rewrites on every bind, so
     * a reused row always opens the dialog for the order it shows now.
     */
    private void findView(View convertView, OrderViewHolder holder, final CangPeiOrderItem orderItem) {
        holder.rootView = convertView.findViewById(R.id.dwd_order_list_item_id);
        holder.receivingAddressView = (TextView) convertView.findViewById(R.id.dwd_receiving_address_view);
        holder.receivingNameView = (TextView) convertView.findViewById(R.id.dwd_receiving_name_view);
        holder.orderLayout = convertView.findViewById(R.id.dwd_order_list_item_layout);
        holder.requireTimeView = (TextView) convertView.findViewById(R.id.dwd_require_time_view);
        holder.orderTagLayout = (LinearLayout) convertView.findViewById(R.id.dwd_order_tag_layout);
        holder.orderTagView = (WrapViewGroup) convertView.findViewById(R.id.dwd_order_tag_view);
        holder.waybillNumView = (TextView) convertView.findViewById(R.id.dwd_waybill_num_view);
        holder.phoneView = (ImageView) convertView.findViewById(R.id.dwd_phone_view);
        holder.phoneTag = (TextView) convertView.findViewById(R.id.dwd_phone_tag);
        holder.phoneLayout = convertView.findViewById(R.id.dwd_phone_layout);
        holder.operateLayout = convertView.findViewById(R.id.dwd_order_list_operate_layout);
        holder.interceptBtn = (TextView) convertView.findViewById(R.id.dwd_intercept_btn);
        holder.recoverBtn = (TextView) convertView.findViewById(R.id.dwd_recover_btn);
        holder.returnTextView = (TextView) convertView.findViewById(R.id.dwd_return_txt);

        // 描边加粗
        setBoldStyle(holder.requireTimeView, 1.0f);

        setBoldStyle(holder.receivingAddressView,1.0f);
        setBoldStyle(holder.receivingNameView,0.7f);

        holder.orderLayout.setOnClickListener(mOnClickListener);
        holder.phoneLayout.setOnClickListener(mOnClickListener);
        holder.interceptBtn.setOnClickListener(mOnClickListener);
        holder.recoverBtn.setOnClickListener(mOnClickListener);
        holder.returnTextView.setOnClickListener(mOnClickListener);
        // Looks up the current call status for the phone number and the tiny phone, when a
        // communication record exists, and shows it in a dialog over the host activity.
        holder.phoneTag.setOnClickListener( (View view) -> {
            CangPeiOrderItem orderItemTmp = (CangPeiOrderItem)view.getTag();
            if(orderItemTmp == null){
                return;
            }
            CallManager.LocalCallStatusBean localCallStatusBean = CallManager.getInstance().getCallStatus(orderItemTmp.phone,orderItemTmp.communicationDTO==null?null:orderItemTmp.communicationDTO.tinyPhone);
            DialogHelper.showPhoneTag((Activity) context, orderItemTmp.communicationDTO, localCallStatusBean);
        });
    }

    /**
     * Fakes a heavier weight by also stroking the glyph outlines. The stroke width in pixels sets
     * how much thicker the text gets: 1.0 for time and address, 0.7 for the recipient name. The
     * paint belongs to the TextView, so the effect lasts through recycling.
     */
    private void setBoldStyle(TextView textView, float size) {
        TextPaint tp = textView.getPaint();
        tp.setAntiAlias(true);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(size);
    }

    /**
     * Fully rebinds a possibly recycled row. Every visibility, text and background that any branch
     * changes is also set on the other branch, so nothing from the previous order leaks into this
     * one. The order of steps matters: the return text and the two action buttons are set first,
     * and refrshDispitchView then overwrites them for group type 197.
     */
    private void setValue(final CangPeiOrderItem order, OrderViewHolder holder) {
        Context context = holder.rootView.getContext();
        int padding = 0;
        // Group types 5 and 99 get a red bordered background with a 1dp inset so the border stays
        // visible, and their phone area becomes invisible, keeping its space in the layout. Every
        // other type resets to the white background and zero padding.
        if (order.groupType == 5 || order.groupType == 99) {
            holder.rootView.setBackgroundResource(R.drawable.dwd_transparent_red_border_round);
            padding = DisplayUtil.dip2px(context, 1f);
            holder.phoneLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.dwd_white_solid_bg);
            holder.phoneLayout.setVisibility(View.VISIBLE);
        }
        holder.rootView.setPadding(padding, padding, padding, padding);

        // 需要更新的界面元素
        refreshReuqireTime(holder,order);
        if (order.toAddress != null) {
            holder.receivingAddressView.setText(order.toAddress.replace("\n", ""));
        } else {
            holder.receivingAddressView.setText("");
        }
        StringUtils.subText(holder.receivingAddressView);
        holder.receivingNameView.setText(order.toName);
        // The item count is shown bold and blue through Html.fromHtml. An owner flag of 1 adds a
        // note that the waybill belongs to this rider before the list of waybill endings.
        String associateWaybillHtmlTmp = "共<strong><font color='#0066ff'>%1$s</font></strong>件";
        if (order.isOwner == 1) {
            associateWaybillHtmlTmp = associateWaybillHtmlTmp + "(本人运单): 运单尾号 ";
        } else {
            associateWaybillHtmlTmp = associateWaybillHtmlTmp + ": 运单尾号 ";
        }

        // Builds a short waybill summary from at most the first three entries, using each one's
        // last four characters joined by a Chinese enumeration comma. If a fourth entry exists,
        // "..." is appended instead. For example, four waybills ending 1234, 5678, 9012 and 3456
        // give "1234、5678、9012...".
        List<String> waybillList = order.waybillNoList;
        StringBuffer waybillStr = new StringBuffer();
        for (int i = 0; i < waybillList.size(); i++) {
            if(i==1 || i==2) {
                waybillStr.append("、");
            }

            if(i < 3) {
                String waybill = waybillList.get(i);
                if (TextUtils.isEmpty(waybill)){
                    continue;
                }
                int waybilllen = waybill.length();

                waybillStr.append(waybill.substring(waybilllen-4,waybilllen));

            } else if (i >= 3){
                waybillStr.append("...");
                break;
            }
        }

        int orderIndex = order.orderCount;
        int associateWaybillTotal = order.totalOrderCount;


        // Shows "index/total" only while the index is below the total. For example, 2 of 5 gives
        // "2/5", while 5 of 5 gives just "5".
        String countText = (orderIndex < associateWaybillTotal) ? (orderIndex + "/" + associateWaybillTotal) : String.valueOf(orderIndex);

        holder.waybillNumView.setText(Html.fromHtml(String.format(associateWaybillHtmlTmp, countText)+ waybillStr.toString() ) );
        initLabelView(order, holder);
        // phone view
        setPhoneView(order, holder);

        // 拦截，拦截成功按钮
        int recoverVisiblity = View.GONE;
        int interceptVisiblity = View.GONE;
        // The recover and intercept buttons can show only for group types 198 and 190. An empty
        // flag or "1" shows recover, and "1" or "4" shows intercept, so flag "1" shows both
        // buttons. Every other case hides both.
        if(order.groupType == 198 || order.groupType == 190 ) {
            if(TextUtils.isEmpty(order.interceptFlag) || "1".equals(order.interceptFlag)) {
                recoverVisiblity = View.VISIBLE;
            }

            if("1".equals(order.interceptFlag) || "4".equals(order.interceptFlag)) {
                interceptVisiblity = View.VISIBLE;
            }
        }
        holder.recoverBtn.setVisibility(recoverVisiblity);
        holder.interceptBtn.setVisibility(interceptVisiblity);


        // The whole operation bar is visible only when the abnormal SOP flow is "3". When it is
        // hidden, the button visibilities set above have no visible effect.
        if("3".equals(order.abnormalSopFlow)) {
            holder.operateLayout.setVisibility(View.VISIBLE);
        }else{
            holder.operateLayout.setVisibility(View.GONE);
        }


        // Group types 90, 98 and 99 are shown as "returned to station" in dark gray; all others as
        // "not returned" in red.
        boolean unetRetutn = order.groupType == 90 || order.groupType == 98 || order.groupType == 99;
        holder.returnTextView.setText(unetRetutn ? "已返站" : "未返站");
        holder.returnTextView.setTextColor(context.getResources().getColor(unetRetutn ? R.color.c_dark_gray : R.color.red_color));
        refrshDispitchView(context, order, holder);
    }

    /**
     * Group type 197 (see isDispitch2) turns the two buttons into "cannot visit" and "scan to
     * retrieve", forces both visible, and reuses the return text for the customer's location and
     * special remark. Other types only reset the button captions, because a recycled row may still
     * carry the 197 captions.
     */
    private void refrshDispitchView(Context context, CangPeiOrderItem order, OrderViewHolder holder) {
        if (isDispitch2(order)) {
            StringBuilder sb = new StringBuilder();
            // Joins the location and the remark with a comma under a "customer:" prefix. Location
            // "A" with remark "B" gives "客户：A,B", and remark "B" alone gives "客户：B". If both are
            // empty the text is cleared, but the view is still made visible.
            if (!TextUtils.isEmpty(order.deliveryLocation)
                    || !TextUtils.isEmpty(order.deliverySpecialRemark)) {
                sb.append("客户：");
                if (!TextUtils.isEmpty(order.deliveryLocation)) {
                    sb.append(order.deliveryLocation);
                    if (!TextUtils.isEmpty(order.deliverySpecialRemark)) {
                        sb.append(",");
                        sb.append(order.deliverySpecialRemark);
                    }
                } else {
                    if (!TextUtils.isEmpty(order.deliverySpecialRemark)) {
                        sb.append(order.deliverySpecialRemark);
                    }
                }
            }
            holder.returnTextView.setText(sb.toString());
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
     * Adds a warning-colored chip with the collected icon, showing the extra amount per item, when
     * estimatedAward is nonzero. It is called only from inside initLabelView's labels branch, so
     * an order with no labels never shows this chip.
     */
    private void setEstimatedAwardLabel(CangPeiOrderItem orderItem,OrderViewHolder holder) {
        if (orderItem.estimatedAward!= 0) {
            TextView tag = new TextView(context);
            tag.setIncludeFontPadding(false);
            tag.setTextSize(12);
            tag.setText(String.format("预计上门额外%s元/件",orderItem.estimatedAward));
            tag.setTextColor(warningColor);
            tag.setPadding(paddingLeft,paddingTop, paddingLeft, paddingTop);
            // setCompoundDrawablesWithIntrinsicBounds, the next call, resets the bounds to the
            // drawable's intrinsic size.
            collectedIcon.setBounds(0,0,collectedIcon.getMinimumWidth(),collectedIcon.getMinimumHeight());
            tag.setCompoundDrawablesWithIntrinsicBounds(collectedIcon,null,null,null);
            tag.setCompoundDrawablePadding(marginTop);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(radius);
            drawable.setColor(remindColor);
            tag.setBackgroundDrawable(drawable);
            holder.orderTagView.addView(tag);
            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Chooses one phone icon by priority: success (status 1 from any source) beats calling (status
     * 2, only checked on the smart call and AliQin records), which beats failure (status 0 from
     * any source). With no match the normal icon is shown. Missing records count as -1 and so
     * match nothing. The local call status comes from CallManager, the same lookup the phone tag
     * dialog uses.
     */
    private void setPhoneView(CangPeiOrderItem orderItem,OrderViewHolder holder) {
        CallManager.LocalCallStatusBean localCallStatusBean = CallManager.getInstance().getCallStatus(orderItem.phone,orderItem.communicationDTO==null?null:orderItem.communicationDTO.tinyPhone);
        setPhoneTag(orderItem,holder,localCallStatusBean.vaildStatus);

        SmartCallRecord smartCallRecord = orderItem.smartCallRecord;
        AliQinRecord aliQinRecord = orderItem.aliqinRecord;
        int smartCallStatus = -1;
        int aliqinStatus = -1;
        if (smartCallRecord != null) {
            smartCallStatus = smartCallRecord.callStatus;
        }
        if(aliQinRecord!=null){
            aliqinStatus = aliQinRecord.callStatus;
        }
        if ((smartCallStatus == 1) || (aliqinStatus == 1) || localCallStatusBean.callStatus == 1 || (orderItem.communicationDTO != null && orderItem.communicationDTO.callStatus == 1)) {
            holder.phoneView.setImageResource(R.drawable.dwd_phone_success_icon);
        }
        else if ((smartCallStatus == 2) || (aliqinStatus == 2)) {
            holder.phoneView.setImageResource(R.drawable.dwd_phone_calling_icon);
        }
        else if ((smartCallStatus == 0) || (aliqinStatus == 0) || localCallStatusBean.callStatus == 0 || (orderItem.communicationDTO != null && orderItem.communicationDTO.callStatus == 0)) {
            holder.phoneView.setImageResource(R.drawable.dwd_phone_failure_icon);
        }
        else {
            holder.phoneView.setImageResource(R.drawable.dwd_phone_normal_icon);
        }
    }
    /**
     * getCompoundDrawables returns start, top, end and bottom slots, so index 2 is the end icon.
     * It is tinted to match the text color: gray for no valid call, main color for a valid call.
     * Either the server flag or the local status being 1 counts as valid. A productDegrade value
     * of 1 hides the tag entirely.
     */
    private void setPhoneTag(CangPeiOrderItem order, OrderViewHolder holder,int vaildCall) {
        Drawable[] drawables = holder.phoneTag.getCompoundDrawables();
        holder.phoneTag.setTag(order);
        if (order.communicationDTO == null) {
            holder.phoneTag.setVisibility(View.VISIBLE);
            holder.phoneTag.setText("未有效电联");
            holder.phoneTag.setTextColor(darkGrayColor);
            holder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
            if (drawables != null && drawables[2] != null) {
                drawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (order.communicationDTO.productDegrade == 1) {
                holder.phoneTag.setVisibility(View.GONE);
            } else {
                holder.phoneTag.setVisibility(View.VISIBLE);
                if (order.communicationDTO.validCall == 1 || vaildCall == 1) {
                    holder.phoneTag.setText("有效电联");
                    holder.phoneTag.setTextColor(dwdMainColor);
                    holder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_blue);
                    if (drawables != null && drawables[2] != null) {
                        drawables[2].setColorFilter(dwdMainColor, PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    holder.phoneTag.setText("未有效电联");
                    holder.phoneTag.setTextColor(darkGrayColor);
                    holder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
                    if (drawables != null && drawables[2] != null) {
                        drawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }

        // Puts the tinted end icon back and clears the other three slots, so a recycled row keeps
        // only the end icon.
        if (drawables != null) {
            holder.phoneTag.setCompoundDrawablesWithIntrinsicBounds(null, null, drawables[2], null);
        }
    }

    /**
     * Returns the tag value of the consumer attribute whose scene code marks a delivery remark. If
     * several match, the last one wins, and if none match the result is an empty string.
     */
    private String getUserRemark(final CangPeiOrderItem orderItem) {
        List<OrderConsumerAttributes> attributesDTOList = orderItem.orderConsumerAttributesDTO;
        String userRemark = "";
        if(attributesDTOList != null && attributesDTOList.size() > 0){
            for(OrderConsumerAttributes consumerAttr : attributesDTOList){
                if(TextUtils.equals(consumerAttr.scenesCode,"TO_DELIVER_CONSUMER_REMARK")){
                    userRemark = consumerAttr.tagValue;
                }
            }
        }
        return userRemark;
    }

    /**
     * Rebuilds the chip area from scratch each bind, because a recycled row still holds the
     * previous order's chips. Labels with an icon become 20dp images, whatever their text.
     * Text-only labels are capped at the first three. Chips are added in this order: icons, then
     * the estimated award chip, then text labels, then the customer remark. The container stays
     * hidden unless at least one chip is added.
     */
    private void initLabelView(final CangPeiOrderItem orderItem, OrderViewHolder holder) {
        List<CangPeiLabelInfo> cpLabelList = orderItem.labels;

        boolean hasOrderLabel = false;
        int totalOrderLabel = 0;
        if (cpLabelList != null) {
            totalOrderLabel = cpLabelList.size();
            if(totalOrderLabel > 0){
                hasOrderLabel = true;
            }
        }
        holder.orderTagView.removeAllViews();
        holder.orderTagLayout.setVisibility(View.GONE);
        if(hasOrderLabel){

            List<CangPeiLabelInfo> imgViewList = new ArrayList<>();
            List<CangPeiLabelInfo> textViewList = new ArrayList<>(3);

            for (int index = 0;index<totalOrderLabel;index++){
                CangPeiLabelInfo cangpeiLabelInfo = cpLabelList.get(index);
                if(!TextUtils.isEmpty(cangpeiLabelInfo.icon)){
                    imgViewList.add(cangpeiLabelInfo);
                }else if(!TextUtils.isEmpty(cangpeiLabelInfo.text)){
                    if (textViewList.size() < 3) {
                        textViewList.add(cangpeiLabelInfo);
                    }
                }
            }
            holder.orderTagView.setChildViewMargin(paddingLeft,marginTop);
            if(imgViewList.size() > 0){
                for(CangPeiLabelInfo cangpeiLabelInfo : imgViewList){
                    ImageView imageView = new ImageView(context);
                    try{
                        // A failed image load is only printed; the empty ImageView is still added,
                        // so its 20dp slot still takes up room.
                        Phenix.instance().load(cangpeiLabelInfo.icon).into(imageView);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWH, imageWH);
                    params.setMargins(paddingLeft, 0, paddingLeft, 0);
                    imageView.setLayoutParams(params);
                    holder.orderTagView.addView(imageView);
                }
            }
            // 上门额外奖金标签排在图标标签之后、文字标签之前
            setEstimatedAwardLabel(orderItem,holder);
            if(textViewList.size() > 0){
                for(CangPeiLabelInfo cangpeiLabelInfo : textViewList){
                    TextView tag = new TextView(context);
                    tag.setIncludeFontPadding(false);
                    tag.setTextSize(12);
                    tag.setText(cangpeiLabelInfo.text);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadii(radius);

                    // Label types 1 and 2 use the warning text color; all other types use the main
                    // color.
                    if(cangpeiLabelInfo.type == 1 ||cangpeiLabelInfo.type==2){
                        tag.setTextColor(warningColor);
                        drawable.setColor(remindColor);
                    }else{
                        tag.setTextColor(dwdMainColor);
                        drawable.setColor(labelBackgroundColor);
                    }
                    tag.setPadding(paddingLeft,paddingTop, paddingLeft, paddingTop);

                    tag.setBackgroundDrawable(drawable);
                    holder.orderTagView.addView(tag);
                }
            }

            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }
        // 客户备注单独处理
        String userRemark = getUserRemark(orderItem);
        if (!TextUtils.isEmpty(userRemark)) {
            TextView tag = new TextView(context);
            tag.setIncludeFontPadding(false);
            tag.setTextSize(12);
            tag.setText(userRemark);
            tag.setTextColor(headingColor);
            tag.setPadding(paddingLeft,paddingTop, paddingLeft, paddingTop);
            remarkIcon.setBounds(0, 0, remarkIcon.getMinimumWidth(), remarkIcon.getMinimumHeight());
            // Unlike the other chips this uses setCompoundDrawables, so it keeps the bounds just
            // set from the drawable's minimum size.
            tag.setCompoundDrawables(remarkIcon, null, null, null);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(radius);
            drawable.setColor(remarkBackgroundColor);
            tag.setBackgroundDrawable(drawable);
            holder.orderTagView.addView(tag);
            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Empties the backing list without notifying the list or resetting currentPage or hasMore; the
     * caller does both.
     */
    @Override
    public void clearItems(){
        if(mOriginalValues != null){
            mOriginalValues.clear();
        }
    }

    /**
     * Inflated once on first request and then returned as the same instance every time.
     */
    @Override
    protected View getLoadingView() {
        if (scrollFootView == null) {
            scrollFootView = LayoutInflater.from(context).inflate(R.layout.record_scroll_more_foot_view,
                    null);
        }
        return scrollFootView;
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected boolean hasMoreData() {
        return hasMore ;

    }

    /**
     * Increments currentPage before passing it on, so starting from 0 the first request asks for
     * page 1. With no listener set, nothing happens and the page number does not move.
     */
    @Override
    protected void loadMore() {
        if(mListener != null){
            currentPage++;
            mListener.nextPage(currentPage);
        }
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /** <pre>
     * the current scroll state of the list view
     * 0: stationary，1：slidding，2：flying
     */
    private int mScrollState = 0;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == 0) {
            List<Runnable> pending;
            synchronized (mPendingNotify) {
                pending = new ArrayList<>(mPendingNotify);
                mPendingNotify.clear();
            }
            for (Runnable pendingRunnable : pending) {
                pendingRunnable.run();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * Guarded by synchronizing on the list itself, both here and in the notify methods.
     */
    private List<Runnable> mPendingNotify = new ArrayList<>();

    /**
     * Refreshes only the status line of a row, not the rest of its content; a null holder or order
     * is ignored.
     */
    public void updateView(OrderViewHolder holder,CangPeiOrderItem orderItem){
        if(holder == null){
            return;
        }
        if(orderItem == null){
            return;
        }
        refreshReuqireTime(holder,orderItem);
    }

    /**
     * Builds the status line. Intercepted orders (group type 5 or 99) show "intercepted" in the
     * warning color. A time type of 2 shows a redelivery window in the primary color. Otherwise,
     * the abnormal description shows in the main color only when the SOP flow is "3". An empty
     * result hides the view.
     */
    private void refreshReuqireTime(OrderViewHolder holder,CangPeiOrderItem orderItem) {

        if (holder.requireTimeView == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        int textColor = primaryColor;
        boolean isIntercepted = (orderItem.groupType == 5) || (orderItem.groupType == 99);
        long expireTimeL = orderItem.orderTimeL;
        long expireTimeR = orderItem.orderTimeR;
        long expireTime = orderItem.orderTime;

        if (isIntercepted) {
            sb.append("已拦截");
            textColor = warningColor;
        } else {
            if (orderItem.orderTimeType == 2) {
                textColor = primaryColor;
                // The start uses orderTimeL only when both window ends are nonzero, and otherwise
                // falls back to orderTime. The end "-HH:mm" is appended whenever orderTimeR is
                // nonzero. For example, L=0 with a nonzero R gives orderTime's date followed by
                // "-" and R's time.
                String dateString = DateUtil.dateToString(new Date(expireTimeL ==0 || expireTimeR == 0?expireTime:expireTimeL), "MM月dd日 HH:mm");
                String endDateString = expireTimeR != 0 ? ("-" + DateUtil.dateToString(new Date(expireTimeR), "HH:mm")) : "";
                sb.append("再配");
                sb.append(dateString);
                sb.append(endDateString);
            } else {
                if("3".equals(orderItem.abnormalSopFlow) && !TextUtils.isEmpty(orderItem.abnormalTypeDesc)){
                    sb.append(orderItem.abnormalTypeDesc);
                    textColor = dwdMainColor;
                }
            }
        }

        if(!TextUtils.isEmpty(sb)) {
            holder.requireTimeView.setText(sb);
            holder.requireTimeView.setTextColor(textColor);
            holder.requireTimeView.setVisibility(View.VISIBLE);
        }else{
            holder.requireTimeView.setVisibility(View.GONE);
        }
    }
    /**
     * Runs at once on the caller's thread. Adapter position i maps to child i minus the first
     * visible position, because the ListView only holds children for visible rows. While the list
     * is not idle, the same runnable is queued instead and rerun by onScrollStateChanged when
     * scrolling stops.
     */
    public void notifyDataChanged(){
        Runnable r = new Runnable() {

            @Override
            public void run() {
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                int lastVisibleItem = mListView.getLastVisiblePosition();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    CangPeiOrderItem order = null;
                    if (mScrollState == 0) {
                        order = getItem(i);
                        updateView((OrderViewHolder)mListView.getChildAt(i - firstVisibleItem)
                                .getTag(R.id.dwd_tag_order), order);
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }
                    }
                }
            }
        };
        r.run();
    }
    /**
     * Same visible-row refresh as the no-argument version, but reads positions and children from
     * the given ListView instead of the one passed to the constructor. A null list is ignored.
     */
    public void notifyDataChanged(final ListView listView){
        if(listView == null){
            return;
        }
        Runnable r = new Runnable() {

            @Override
            public void run() {
                int firstVisibleItem = listView.getFirstVisiblePosition();
                int lastVisibleItem = listView.getLastVisiblePosition();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    CangPeiOrderItem order = null;
                    if (mScrollState == 0) {
                        order = getItem(i);
                        updateView((OrderViewHolder)listView.getChildAt(i - firstVisibleItem)
                                .getTag(R.id.dwd_tag_order), order);
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }
                    }
                }
            }
        };
        r.run();
    }

    /**
     * Maps a clicked view id to an ItemClickListener call and does nothing without a listener or
     * an order. In group-type-197 mode the intercept and recover buttons call scanBack and
     * canNotInDoor. The return text then opens the mark popup; in any other mode the return text
     * does nothing.
     */
    public void click(View view, CangPeiOrderItem orderItem, int curOrderListPosition) {
        if(orderItem == null){
            return;
        }
        switch (view.getId()) {
            case R.id.dwd_intercept_btn:
                if (mListener != null) {
                    if(isDispitch2(orderItem)){
                        mListener.scanBack(orderItem);
                    } else {
                        mListener.intercept(orderItem);
                    }
                }
                break;
            case R.id.dwd_recover_btn:
                if (mListener != null) {
                    if(isDispitch2(orderItem)){
                        mListener.canNotInDoor(orderItem);
                    } else {
                        mListener.recover(orderItem);
                    }
                }
                break;
            case R.id.dwd_return_txt:
                if (mListener != null) {
                    if(isDispitch2(orderItem)){
                        mListener.showMarkPopup(orderItem,view);
                    }
                }
                break;
            case R.id.dwd_phone_layout:
                if (mListener != null) {
                    mListener.callClick(orderItem,view);
                }
                break;
            case R.id.dwd_order_list_item_layout:
                if (mListener != null) {
                    mListener.gotoDetail(orderItem,view);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Climbs from the clicked view to the row's ancestor with the item parent id and reads the
     * position tag set in getView. It returns -1 when no such ancestor or tag exists, or when the
     * position is no longer inside the backing list.
     */
    public int getPosition(View view){
        int position = -1;
        View targetView = findParentRecursively(view,R.id.dwd_order_list_item_parent_id);
        if(targetView != null){
            Object positionObject = targetView.getTag(R.id.dwd_tag_order_position);
            if(positionObject != null){
                position = (int)positionObject;
            }
        }
        if(position >= mOriginalValues.size()){
            position = -1;
        }
        return position ;
    }
    /**
     * Checks the view itself first, then each parent in turn. It stops with null at the first
     * parent that is not a View, which is the top of the view tree.
     */
    private View findParentRecursively(View view,int id){
        if(view.getId() == id){
            return view;
        }
        ViewParent parent = view.getParent();
        if(parent != null && parent instanceof View){
            return findParentRecursively((View)parent,id);
        }else{
            return null;
        }
    }

    /**
     * Group type 197 is the only value that switches a row into the alternate button and remark
     * mode.
     */
    private boolean isDispitch2(CangPeiOrderItem orderItem){
        if (orderItem == null){
            return  false;
        }
        if(orderItem.groupType == 197){
            return true;
        }
        return  false;
    }
    /**
     * Public so that callers of updateView can hold and pass it; instances are stored on each row
     * under the order tag key.
     */
    public static class OrderViewHolder{
        View rootView; // item 主布局

        TextView receivingAddressView; // 收件人地址
        TextView receivingNameView; // 收件人名称
        View orderLayout;
        TextView requireTimeView; // 拦截状态、再配时间或异常描述
        LinearLayout orderTagLayout;
        WrapViewGroup orderTagView; // 订单标签
        TextView waybillNumView; // 相关运单尾号（带件数）
        ImageView phoneView; // 电话状态图标
        public TextView phoneTag;
        View phoneLayout;
        View operateLayout;
        // 操作按钮
        TextView interceptBtn; // 确认拦截/扫码取回
        TextView recoverBtn; // 恢复派送/无法上门
        TextView returnTextView; // 返站状态/客户备注
    }
    /**
     * Despite the parameter name position, each callback receives the order item itself. nextPage
     * receives the already incremented page number from loadMore.
     */
    public static interface ItemClickListener{
        public void intercept(CangPeiOrderItem position);
        public void recover(CangPeiOrderItem position);
        public void showMarkPopup(CangPeiOrderItem position, View anchorView);
        public void callClick(CangPeiOrderItem position, View anchorView);
        public void gotoDetail(CangPeiOrderItem position, View anchorView);
        public void scanBack(CangPeiOrderItem item);
        public void canNotInDoor(CangPeiOrderItem item);
        void nextPage(int currentPage);
    }
}
