/*
 * Binds a two-level expandable list in which each group is an area (Aoi) holding a list of orders,
 * and each child row shows one order's deadline text, address, waybill tails, payment amount,
 * labels, call status and quick-mark action. Data is appended through addDataList and read back by
 * index in getGroup and getChild. getGroupView and getChildView reuse convert views through holder
 * objects and fill child rows through setValue and its helpers. Clickable views share one external
 * click listener: getPosition recovers group and child indices from the tags the bind methods set,
 * and click routes the event to the ItemClickListener and logs a tracking hit. Refreshes requested
 * while the list scrolls are queued in mPendingNotify and replayed by onScrollStateChanged once
 * scrolling stops.
 */
package com.weldaro.rider.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.ItemClickListener;
import com.milavan.component.util.CallManager;
import com.milavan.component.util.DialogHelper;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.PaiOrderHelper;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.bean.OrderRemarkDo;
import com.milavan.foundation.view.WrapViewGroup;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.AliQinRecord;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiLabelInfo;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.OrderConsumerAttributes;
import com.weldaro.rider.model.SmartCallRecord;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the ExpandableListView of processing orders grouped by AOI.
 */
public class CPProcessingGroupOrderListAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener {


    /**
     * Host activity; used for inflation, resource lookups, the phone-tag dialog and map
     * navigation.
     */
    private BaseActivity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Backing list for every index-based accessor. getChildrenCount and getChild guard against
     * group indices past its end and against a group whose orderList is null.
     */
    private List<Aoi> groupDataList;
    /**
     * "#.00" always prints two decimals but no leading zero below one: 12345 / 100 prints
     * "123.45", while 50 / 100 = 0.5 prints ".50".
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    int dp_12;
    /**
     * Set only through update; getGroupView shows a group's inner layout only when this flag and
     * the group's own isShowGroup are both true and the group has orders.
     */
    private boolean isShowAllGroup;
    /**
     * One listener shared by nearly every clickable view in both row types; those views carry
     * position tags, or sit under a tagged parent, so getPosition can tell which row was hit.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * All colour fields are resolved once in the constructor so binding only reads ints;
     * warningColor marks overdue, intercepted or urgent states, while primaryColor and
     * secNavyColor mark ordinary deadline text.
     */
    private int warningColor;
    private int secNavyColor;
    private int primaryColor;
    private int headingColor; //大标题
    private int labelBackgroundColor;//标签颜色
    private int greenColor;
    private int darkGrayColor;
    private int orangeLiteColor;
    private int remarkBackgroundColor;
    private int remindColor;
    int darkBlueColor, dwdMainColor;
    /**
     * Shared Drawable instances; setBounds is called on them each time one is put on a newly built
     * tag view.
     */
    private Drawable processingIcon, remarkIcon;
    /**
     * Quick-mark icons chosen by getOrderRemarkDrawableByMark from the prefix of the normalised
     * action text.
     */
    private Drawable redIcon, grayIcon, greenIcon, orangeIcon;
    /**
     * Called by notifyDataChanged with the live group list just before observers are notified.
     */
    private DataPreDealListener dataPreDealListener;
    private long lastClickTime;

    public void setDataPreDealListener(DataPreDealListener dataPreDealListener) {
        this.dataPreDealListener = dataPreDealListener;
    }

    /**
     * Receives the same list object the adapter renders, so changes made to it in preDeal are what
     * the next layout pass shows.
     */
    public interface DataPreDealListener {
        public void preDeal(List<Aoi> aoiList);
    }

    /**
     * Resolves colours, drawables and pixel sizes once so binding needs no resource lookups; the
     * size fields declared further down (imageWH, paddings, radii) are filled here too. No data is
     * loaded: groupDataList starts empty.
     */
    public CPProcessingGroupOrderListAdapter(BaseActivity context, ListView listView, View.OnClickListener onClickListener) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        groupDataList = new ArrayList<>();
        dp_12 = DisplayUtil.dip2px(this.mContext, 12);
        mOnClickListener = onClickListener;
        warningColor = context.getResources().getColor(R.color.c_warning);
        secNavyColor = context.getResources().getColor(R.color.distance_color);
        primaryColor = context.getResources().getColor(R.color.c_primary);
        headingColor = context.getResources().getColor(R.color.c_heading);
        remarkBackgroundColor = context.getResources().getColor(R.color.c_tag_border);
        // An #AARRGGBB literal whose alpha byte is 1A, so the colour is drawn mostly transparent;
        // it backs warning-coloured tag text.
        remindColor = Color.parseColor("#1AFF4D4D");
        labelBackgroundColor = context.getResources().getColor(R.color.dwd_main_color_02);
        greenColor = context.getResources().getColor(R.color.c_green);
        darkGrayColor = context.getResources().getColor(R.color.c_dark_gray);
        orangeLiteColor = context.getResources().getColor(R.color.c_orange_lite);
        darkBlueColor = context.getResources().getColor(R.color.distance_color);
        dwdMainColor = context.getResources().getColor(R.color.dwd_main_color);
        imageWH = DisplayUtil.dip2px(this.mContext, 10);
        paddingLeft = DisplayUtil.dip2px(this.mContext, 5);
        paddingTop = DisplayUtil.dip2px(this.mContext, 4);
        marginTop = DisplayUtil.dip2px(this.mContext, 2);
        topRadius = DisplayUtil.dip2px(this.mContext, 4);
        bottomRadius = DisplayUtil.dip2px(this.mContext, 4);
        // GradientDrawable.setCornerRadii takes eight values, an x and a y radius for each corner
        // from top-left clockwise; all eight are 4 dp here, so every tag gets the same rounded
        // corners.
        radius = new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};
        processingIcon = context.getResources().getDrawable(R.drawable.dwd_processing_ea_icon);
        remarkIcon = context.getResources().getDrawable(R.drawable.dwd_processing_remark_icon);
        grayIcon = context.getResources().getDrawable(R.drawable.quick_mark_gray_icon);
        greenIcon = context.getResources().getDrawable(R.drawable.quick_mark_green_icon);
        orangeIcon = context.getResources().getDrawable(R.drawable.quick_mark_orange_icon);
        redIcon = context.getResources().getDrawable(R.drawable.quick_mark_red_icon);
    }

    /**
     * Appends rather than replaces, so paged loads call it repeatedly and use clear() to start
     * over; a null collection is ignored. It does not notify observers, so a notify call must
     * follow.
     */
    public void addDataList(Collection<? extends Aoi> datas) {
        if (datas == null) {
            return;
        }
        groupDataList.addAll(datas);
    }

    public List getDataList() {
        return this.groupDataList;
    }

    /**
     * Returns the siteId of the first group whose orderList is non-empty, skipping empty groups.
     * Example: groups [A with 0 orders, B with 2 orders] give B.siteId; no groups, or only empty
     * ones, give "".
     */
    public String getFirstAoi() {
        if (this.getGroupCount() <= 0) {
            return "";
        }

        Aoi aoi = null;
        for (Aoi item : this.groupDataList) {
            if (item.orderList != null && item.orderList.size() > 0) {
                aoi = item;
                break;
            }
        }

        if (aoi != null) {
            return aoi.siteId;
        }

        return "";
    }

    /**
     * Only stores the flag read by getGroupView; the change shows after the next notify.
     */
    public void update(boolean isShowAllGroup) {
        this.isShowAllGroup = isShowAllGroup;
    }

    @Override
    public int getGroupCount() {
        return groupDataList != null ? groupDataList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Out-of-range group positions and null order lists both count as zero children, so the
        // list is never told about rows getChild cannot return.
        if (groupDataList == null || groupPosition >= groupDataList.size()) {
            return 0;
        }

        List<CangPeiOrderItem> orderItems = groupDataList.get(groupPosition).orderList;
        return orderItems != null ? orderItems.size() : 0;
    }

    @Override
    public Aoi getGroup(int groupPosition) {
        // Returns null past the end; getGroupView then hands back the convert view untouched.
        return groupPosition < groupDataList.size() ? groupDataList.get(groupPosition) : null;
    }


    @Override
    public CangPeiOrderItem getChild(int groupPosition, int childPosition) {

        if (groupDataList != null && groupPosition < groupDataList.size()) {

            List<CangPeiOrderItem> orderList = groupDataList.get(groupPosition).orderList;
            if (orderList != null && childPosition < orderList.size()) {
                return orderList.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Ids are the raw positions and hasStableIds is false, so the list cannot follow a row across
     * data changes and rebinds by position.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
     * set views value
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final Aoi aoi = getGroup(groupPosition);

        // When no group exists at this position the recycled view, which may be null, is returned
        // unchanged.
        if (aoi == null) {
            return convertView;
        }
        GroupHold holder = null;

        // The GroupHold is built once per inflated header and stored as the plain view tag. The
        // map-navigation button's visibility is read from Switcher.mapViewClose only here, so a
        // recycled header keeps the value read when it was inflated.
        if (convertView == null) {
            holder = new GroupHold();
            convertView = mLayoutInflater.inflate(R.layout.dwd_processing_group_order_list_item, null);

            holder.groupNameView = (TextView) convertView.findViewById(R.id.dwd_cangpei_order_group_title_view);

            holder.groupIconView = (ImageView) convertView.findViewById(R.id.dwd_cangpei_order_group_icon_view);

            holder.groupTimeView = (TextView) convertView.findViewById(R.id.dwd_cangpei_order_time_view);

            holder.groupLayout = convertView.findViewById(R.id.dwd_cangpei_order_group_layout);
            holder.groupLineView = convertView.findViewById(R.id.dwd_cangpei_order_group_line_view);
            holder.groupTimeIconView = convertView.findViewById(R.id.dwd_cangpei_order_time_icon_view);
            holder.groupMapNavi = convertView.findViewById(R.id.cangpei_image_map_navi);
            int visible = Switcher.mapViewClose ? View.GONE : View.VISIBLE;
            holder.groupMapNavi.setVisibility(visible);
            convertView.setTag(holder);
        } else {
            holder = (GroupHold) convertView.getTag();
        }

        // group title with total waybill count
        int groupCount = getOrderCount(aoi);
        // The count is of waybills, not orders: two orders carrying 2 and 3 waybills give "(5)",
        // and zero waybills give no suffix at all.
        String groupCountStr = groupCount > 0 ? "(" + groupCount + ")" : "";
        holder.groupNameView.setText(aoi.siteName + groupCountStr);
        // A 0.7 stroke on top of the fill thickens the title glyphs into a semi-bold look.
        setBoldStyle(holder.groupNameView, 0.7f);

        if (!TextUtils.isEmpty(aoi.aoiEtaText)) {
            holder.groupTimeView.setText(aoi.aoiEtaText);
            holder.groupTimeView.setVisibility(View.VISIBLE);
            holder.groupTimeIconView.setVisibility(View.VISIBLE);
        } else {
            holder.groupTimeView.setVisibility(View.GONE);
            holder.groupTimeIconView.setVisibility(View.GONE);
        }
        // The group body needs all four conditions: the adapter-wide flag, the group's own
        // isShowGroup, a non-null orderList and at least one order.
        holder.groupLayout.setVisibility(isShowAllGroup && aoi.isShowGroup && aoi.orderList != null && aoi.orderList.size() > 0 ? View.VISIBLE : View.GONE);
        // Expanded groups show the down arrow and hide the divider line; collapsed ones show the
        // right arrow and the line.
        if (isExpanded) {
            holder.groupIconView.setImageResource(R.drawable.d_arrow);
            holder.groupLineView.setVisibility(View.GONE);
        } else {
            holder.groupIconView.setImageResource(R.drawable.r_arrow);
            holder.groupLineView.setVisibility(View.VISIBLE);
        }

        // The group position is stored as the plain tag of each clickable header view so
        // getPosition can read it back on click; it is rewritten on every bind because a recycled
        // header may now sit at another position.
        holder.groupIconView.setTag(groupPosition);
        holder.groupTimeView.setTag(groupPosition);
        holder.groupNameView.setTag(groupPosition);
        holder.groupTimeIconView.setTag(groupPosition);
        holder.groupIconView.setOnClickListener(mOnClickListener);
        holder.groupTimeView.setOnClickListener(mOnClickListener);
        holder.groupTimeIconView.setOnClickListener(mOnClickListener);
        holder.groupNameView.setOnClickListener(mOnClickListener);
        // The lambda captures this bind's aoi and a new listener replaces the old one on each
        // bind, so the button navigates to the group now shown, sending its name, id and the fixed
        // type "aoi" as a JSON string.
        holder.groupMapNavi.setOnClickListener(v -> {
            JSONObject navi = new JSONObject();
            navi.put("groupName", aoi.siteName);
            navi.put("groupId", aoi.siteId);
            navi.put("groupType", "aoi");
            OrderUtil.orderToMapNavi(mContext, navi.toJSONString());
        });

        return convertView;
    }

    /**
     * Sums the waybillNoList sizes of all orders in the group, counting a null list as zero.
     */
    private int getOrderCount(Aoi aoi) {
        List<CangPeiOrderItem> orderList = aoi.orderList;
        if (orderList == null || orderList.size() <= 0) {
            return 0;
        }

        int size = 0;
        for (CangPeiOrderItem item : orderList) {
            size += item.waybillNoList == null ? 0 : item.waybillNoList.size();
        }


        return size;
    }

    /*
     * set views value
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final CangPeiOrderItem item = getChild(groupPosition, childPosition);
        // A missing child returns the recycled view, which may be null, unchanged.
        if (item == null) {
            return convertView;
        }
        OrderViewHolder holder;
        // The holder is stored under the key R.id.dwd_tag_order rather than as the plain tag, so
        // the same view can also carry the two position tags set below.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.dwd_processing_order_list_item, null);
            findView(convertView, holder, item);
            convertView.setTag(R.id.dwd_tag_order, holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag(R.id.dwd_tag_order);
        }
        // Positions are rewritten on every bind because a recycled row may now show a different
        // order; getPosition reads these two keys from the row's tagged ancestor.
        convertView.setTag(R.id.dwd_tag_group_position, groupPosition);
        convertView.setTag(R.id.dwd_tag_child_position, childPosition);
        setValue(item, holder);
        return convertView;
    }

    /**
     * Rows are not selectable as list items; clicks reach the adapter only through the listeners
     * attached in findView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Receives every routed click from click(); each call site checks it for null, so with no
     * listener set child clicks still produce the tracking hit but nothing else.
     */
    private ItemClickListener mListener = null;

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public ItemClickListener getItemClickListener() {
        return mListener;
    }

    /**
     * Same lookup as getGroup, with an extra null check on the list.
     */
    public Aoi getItem(int position) {
        return groupDataList != null && position < groupDataList.size() ? groupDataList.get(position) : null;
    }


    /**
     * Pixel sizes filled by the constructor: imageWH 10 dp, paddingLeft 5 dp (also tag spacing and
     * compound-drawable gap), paddingTop 4 dp, marginTop 2 dp; radius is the eight-value corner
     * array.
     */
    int imageWH;
    int paddingLeft;
    int paddingTop;
    int marginTop;
    float topRadius, bottomRadius;
    float[] radius;

    /**
     * Runs only when a row is inflated: copies each child view into the holder, applies the bold
     * paint once to the time and address views, and attaches listeners, so none of this is
     * repeated on rebinds.
     */
    private void findView(View v, OrderViewHolder holder, CangPeiOrderItem item) {
        holder.rootView = v.findViewById(R.id.dwd_order_list_item_id);
        holder.operateLayout = v.findViewById(R.id.dwd_order_list_operate_layout);
        holder.receivingAddressView = (TextView) v.findViewById(R.id.dwd_receiving_address_view);
        holder.receivingNameView = (TextView) v.findViewById(R.id.dwd_receiving_name_view);
        holder.operateBtn = (TextView) v.findViewById(R.id.dwd_operate_btn);
        holder.orderLayout = v.findViewById(R.id.dwd_order_list_item_layout);
        holder.requireTimeView = (TextView) v.findViewById(R.id.dwd_require_time_view);
        holder.cuiPaiLayout = (LinearLayout) v.findViewById(R.id.dwd_order_cuipai_tag_layout);
        holder.tvCuiPaiTitle = (TextView) v.findViewById(R.id.dwd_cuipai_title);
        holder.tvCuiPai = (TextView) v.findViewById(R.id.dwd_cuipai_tips);
        holder.signRuleLayout = (LinearLayout) v.findViewById(R.id.dwd_order_sign_rule_tag_layout);
        holder.signRuleTitle = v.findViewById(R.id.dwd_sign_rule_title);
        holder.signRuleTips = v.findViewById(R.id.dwd_sign_rule_tips);
        holder.payAmountLayout = v.findViewById(R.id.dwd_order_pay_amount_layout);
        holder.tvPayAmount = v.findViewById(R.id.tv_pay_amount);
        holder.tvToPayView = v.findViewById(R.id.tv_to_pay_view);
        holder.orderTagLayout = v.findViewById(R.id.dwd_order_tag_layout);
        holder.orderTagView = (WrapViewGroup) v.findViewById(R.id.dwd_order_tag_view);
        holder.waybillNumView = (TextView) v.findViewById(R.id.dwd_waybill_num_view);
        holder.phoneView = (ImageView) v.findViewById(R.id.dwd_phone_view);
        holder.phoneTag = (TextView) v.findViewById(R.id.dwd_phone_tag);
        holder.actionView = (TextView) v.findViewById(R.id.dwd_action_view);
        holder.separationLineView = v.findViewById(R.id.dwd_voice_separation_line);
        holder.voiceResultView = (TextView) v.findViewById(R.id.dwd_voice_result_view);
        holder.actionLayout = v.findViewById(R.id.dwd_action_layout);
        holder.userMarkLayout = v.findViewById(R.id.dwd_user_mark_layout);
        holder.tvUserMark = v.findViewById(R.id.dwd_tv_user_mark);
        setBoldStyle(holder.requireTimeView, 1.0f);
        setBoldStyle(holder.receivingAddressView, 1.0f);
        holder.operateBtn.setOnClickListener(mOnClickListener);
        holder.orderLayout.setOnClickListener(mOnClickListener);
        holder.actionView.setOnClickListener(mOnClickListener);
        holder.phoneView.setOnClickListener(mOnClickListener);
        // The phone tag has its own listener: it reads the order from the view tag, which
        // setPhoneTag refreshes on every bind, asks CallManager for the status of that order's
        // phone and tinyPhone, and shows the dialog; a missing tag does nothing.
        holder.phoneTag.setOnClickListener(phoneTagView -> {
            CangPeiOrderItem taggedOrder = (CangPeiOrderItem) phoneTagView.getTag();
            if (taggedOrder == null) return;
            String tinyPhone = taggedOrder.communicationDTO == null ? null : taggedOrder.communicationDTO.tinyPhone;
            CallManager.LocalCallStatusBean statusBean = CallManager.getInstance().getCallStatus(taggedOrder.phone, tinyPhone);
            DialogHelper.showPhoneTag(mContext, taggedOrder.communicationDTO, statusBean);
        });
        holder.voiceResultView.setOnClickListener(mOnClickListener);
        holder.tvToPayView.setOnClickListener(mOnClickListener);
    }

    /**
     * Draws text with fill plus a stroke of the given width to thicken glyphs. The change is made
     * on the TextView's own paint, so it stays on a recycled view until the next call;
     * setActionView passes 0 to undo a thicker stroke from an earlier bind.
     */
    private void setBoldStyle(TextView tv, float strokeWidth) {
        TextPaint tp = tv.getPaint();
        tp.setAntiAlias(true);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(strokeWidth);
    }

    private void setValue(CangPeiOrderItem item, OrderViewHolder holder) {

        // groupType 5 or 99 sets icReturn, which switches to the bordered backgrounds; the same
        // two values are tested again in refreshReuqireTime and in click, so all three places must
        // change together.
        boolean icReturn = item.groupType == 5 || item.groupType == 99;
        if (icReturn) {
            holder.rootView.setBackgroundResource(R.drawable.dwd_transparent_red_border_round);
            holder.operateLayout.setBackgroundResource(R.drawable.dwd_orange_stroke_gray_solid_bottom_radius_bg);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.dwd_white_solid_bg);
            holder.operateLayout.setBackgroundResource(R.drawable.dwd_gray_solid_bottom_radius_bg);
        }

        // Button text: icReturn with partIntercept other than 1 gets "查看拦截"; otherwise expressType
        // 1 or 2 gets "确认取件", 4 gets "上门换货", and every other case, including icReturn with
        // partIntercept 1, gets "签收". click maps the same branches to the tracking actions
        // "intercept", "take", "change" and "".
        if (icReturn && item.partIntercept != 1) {
            holder.operateBtn.setText("查看拦截");
        } else if (!icReturn && (item.expressType == 1 || item.expressType == 2)) {
            holder.operateBtn.setText("确认取件");
        } else if (!icReturn && item.expressType == 4) {
            holder.operateBtn.setText("上门换货");
        } else {
            holder.operateBtn.setText("签收");
        }
        refreshReuqireTime(holder, item);
        // set address view
        setAddress(item, holder);

        holder.receivingNameView.setText(item.toName);
        // %1$s receives the order count and %2$s the partial-pickup message, each wrapped in bold
        // coloured HTML; the isOwner suffix is chosen before formatting, and the whole string plus
        // the waybill tails is parsed by Html.fromHtml.
        String format = "共<strong><font color='#0066ff'>%1$s</font></strong>件"
                + (item.isOwner == 1 ? "(本人运单): " : ": ")
                + "<strong><font color='#0066ff'>%2$s</font></strong>" + "运单尾号 ";
        List<String> waybillNoList = item.waybillNoList;
        StringBuffer sb = new StringBuffer();
        // Builds at most three four-character tails joined by "、", then "..." if a fourth waybill
        // exists. Example: ["SF123456789", "YT987654321", "ZT555512345", "X1"] gives
        // "6789、4321、2345..."; the fourth entry is never read. An empty entry appends no tail, but
        // the separator for index 1 or 2 is still added.
        for (int i = 0; waybillNoList != null && i < waybillNoList.size(); i++) {
            if (i == 1 || i == 2) {
                sb.append("、");
            }
            if (i < 3) {
                String wayNo = waybillNoList.get(i);
                if (!TextUtils.isEmpty(wayNo)) {
                    int wayLen = wayNo.length();
                    sb.append(wayNo.substring(wayLen - 4, wayLen));
                }
            } else if (i >= 3) {
                sb.append("...");
                break;
            }
        }

        // Example: orderCount 2 of totalOrderCount 3 shows "2/3"; if expressType is also 4,
        // "尚未领齐！" fills the second slot, otherwise that slot is empty. When orderCount equals the
        // total only "2" is shown.
        boolean isMulOrder = item.orderCount < item.totalOrderCount;
        String orderCount = item.orderCount + "";
        if (isMulOrder) {
            orderCount = item.orderCount + "/" + item.totalOrderCount;
        }
        String partMsg = isMulOrder && item.expressType == 4 ? "尚未领齐！" : "";
        Log.d("textvalue", "setValue: " + String.format(format, orderCount, partMsg));
        holder.waybillNumView.setText(Html.fromHtml(String.format(format, orderCount, partMsg) + sb.toString()));

        // initPayAmountView must run before initLabelView, which reads payAmountLayout's
        // visibility to drop the label with tagId 423 while the amount is already on screen.
        initPayAmountView(item, holder);
        //初始化标签
        initLabelView(item, holder);
        //初始化行为动作操作
        refreshAction(item, holder);

    }

    /**
     * 初始化货款金额
     *
     * @param item
     * @param holder
     */
    private void initPayAmountView(CangPeiOrderItem item, OrderViewHolder holder) {
        // Shown only when PaiOrderHelper reports a pay-amount tag and the amount is positive; the
        // value is divided by 100 before formatting, so 12345 shows "金额：123.45元". Otherwise the
        // row is hidden, so a recycled row never keeps an earlier amount.
        if (PaiOrderHelper.hasPayAmountTag(item) && item.payAmount > 0) {
            holder.payAmountLayout.setVisibility(View.VISIBLE);
            holder.tvPayAmount.setText("金额：" + df.format(item.payAmount / 100f) + "元");
        } else {
            holder.payAmountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化签收规则
     *
     * @param item
     * @param holder
     */
    private void initSignRule(CangPeiOrderItem item, OrderViewHolder holder) {
        // Toggles the sign-rule row on PaiOrderHelper.hasSignRuleSensitiveTag alone; its title,
        // text and colours are set elsewhere by setLongLabel.
        if (PaiOrderHelper.hasSignRuleSensitiveTag(item)) {
            holder.signRuleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.signRuleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化催派
     *
     * @param item
     * @param holder
     */
    private void initCuipai(CangPeiOrderItem item, OrderViewHolder holder) {
        // Builds the urge text from two timestamps formatted "dd日HH:mm": the phone-call deadline
        // followed by "前电联", then the promise time followed by "前派送". Any exception while
        // formatting hides the row instead of showing partial text.
        if (PaiOrderHelper.showCuiPaiView(item)) {
            try {
                holder.cuiPaiLayout.setVisibility(View.VISIBLE);
                holder.tvCuiPaiTitle.setText("催派");
                StringBuilder sb = new StringBuilder();
                if (item.urgePhoneCallTime > 0) {
                    sb.append(DateUtil.dateToString(new Date(item.urgePhoneCallTime), "dd日HH:mm"));
                    sb.append("前电联");
                }
                if (item.urgePromiseTime > 0) {
                    String promise = DateUtil.dateToString(new Date(item.urgePromiseTime), "dd日HH:mm");
                    // When both times start with the same two day digits, the promise drops its
                    // first three characters ("dd日"). Example: 15日10:00 and 15日12:00 give
                    // "15日10:00前电联 12:00前派送". With no call time the builder is empty, so no day is
                    // stripped.
                    if (sb.length() >= 3 && promise.length() >= 3 && TextUtils.equals(promise.substring(0, 2), sb.substring(0, 2))) {
                        promise = promise.substring(3);
                    }
                    if (!TextUtils.isEmpty(promise)) {
                        sb.append(" ");
                        sb.append(promise);
                        sb.append("前派送");
                    }
                }
                holder.tvCuiPai.setText(sb.toString());

            } catch (Exception e) {
                holder.cuiPaiLayout.setVisibility(View.GONE);
            }
        } else if (PaiOrderHelper.hasPaiTimeSensitiveTag(item)) {
            holder.cuiPaiLayout.setVisibility(View.VISIBLE);
            if (PaiOrderHelper.isOutTime(item)) {
                holder.tvCuiPaiTitle.setBackgroundResource(R.drawable.dwd_cuipai_bg);
                holder.cuiPaiLayout.setBackgroundResource(R.drawable.dwd_cuipai_layout_bg);
                holder.tvCuiPai.setTextColor(warningColor);
                holder.tvCuiPaiTitle.setText("超时");
            } else {
                holder.tvCuiPaiTitle.setBackgroundResource(R.drawable.dwd_cuipai_bg_blue);
                holder.cuiPaiLayout.setBackgroundResource(R.drawable.dwd_cuipai_layout_bg_blue);
                holder.tvCuiPai.setTextColor(dwdMainColor);
                holder.tvCuiPaiTitle.setText("准时");
            }
            holder.tvCuiPai.setText("历史投诉派送延迟");
        } else {
            holder.cuiPaiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Newlines are removed from toAddress and a null address becomes "". A houseNo, when present,
     * is prefixed after "#" and cut to six characters plus "...": houseNo "B1234567" with address
     * "Road 1" gives "#B12345... | Road 1". StringUtils.subText is then applied to the view.
     */
    private void setAddress(CangPeiOrderItem item, OrderViewHolder holder) {
        String houseNo = item.houseNo;
        String address = item.toAddress;
        if (address != null) {
            address = address.replace("\n", "");
        } else {
            address = "";
        }
        if (houseNo != null) {
            if (houseNo.length() > 6) {
                address = "#" + houseNo.substring(0, 6) + "... | " + address;
            } else {
                address = "#" + houseNo + " | " + address;
            }
        }
        holder.receivingAddressView.setText(address);
        StringUtils.subText(holder.receivingAddressView);
    }

    /**
     * A customer delivery location or special remark hides actionLayout and shows the user-mark
     * layout with "location，remark" (the comma only follows a location). Otherwise the quick-mark
     * action, phone icon and phone tag are bound, and the voice-result link shows only when
     * smartCallRecord.callStatus is 1. Being public, it can rebind this area without a full
     * setValue.
     */
    public void refreshAction(CangPeiOrderItem item, OrderViewHolder holder) {
        if (hasUserMark(item)) {
            holder.actionLayout.setVisibility(View.GONE);
            holder.userMarkLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(item.deliveryLocation)) {
                sb.append(item.deliveryLocation);
                sb.append("，");
            }
            if (!TextUtils.isEmpty(item.deliverySpecialRemark)) {
                sb.append(item.deliverySpecialRemark);
            }
            holder.tvUserMark.setText(sb.toString());
        } else {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.userMarkLayout.setVisibility(View.GONE);
            setActionView(holder.actionView, getOrderRemark(item), getOrderRemarkColor(item), getOrderRemarkDrawable(item));
            setPhoneView(item, holder);
            SmartCallRecord smartCallRecord = item.smartCallRecord;
            if (smartCallRecord != null && smartCallRecord.callStatus == 1) {
                // set received
                holder.voiceResultView.setVisibility(View.VISIBLE);
                holder.separationLineView.setVisibility(View.VISIBLE);
            } else {
                holder.voiceResultView.setVisibility(View.GONE);
                holder.separationLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True when either customer field is non-empty; refreshAction uses it to choose between the
     * two layouts.
     */
    private boolean hasUserMark(CangPeiOrderItem item) {
        return !TextUtils.isEmpty(item.deliveryLocation) || !TextUtils.isEmpty(item.deliverySpecialRemark);
    }

    /**
     * The default text, which contains "标记派送方式", gets stroke 0 and any other mark 0.7. Text
     * starting with "智能呼叫" has its compound drawables cleared; any other text gets the passed icon
     * on the right.
     */
    private void setActionView(TextView textView, String actionStr, int color, Drawable drawable) {
        textView.setText(actionStr);
        textView.setTextColor(color);
        if (!TextUtils.isEmpty(actionStr) && actionStr.contains("标记派送方式")) {
            setBoldStyle(textView, 0.0f);
        } else {
            setBoldStyle(textView, 0.7f);
        }

        if (!TextUtils.isEmpty(actionStr) && actionStr.startsWith("智能呼叫")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setDrawableRightResource(drawable, textView);
        }
    }

    /**
     * Sizes the icon to its minimum width and height, places it in the right compound slot and
     * uses paddingLeft as the gap; with a null drawable or view nothing changes.
     */
    private void setDrawableRightResource(Drawable drawable, TextView actionView) {
        if (drawable != null && actionView != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            actionView.setCompoundDrawablePadding(paddingLeft);
        }
    }

    /**
     * Icon precedence is success (any status 1) over calling (smart call or aliqin status 2) over
     * failure (any status 0) over the no-call label over normal. A missing record counts as -1 and
     * matches none of them. Example: smart call status 2 with CallManager status 1 shows the
     * success icon, because status 1 is tested first.
     */
    private void setPhoneView(CangPeiOrderItem item, OrderViewHolder holder) {
        String tinyPhone = item.communicationDTO == null ? null : item.communicationDTO.tinyPhone;
        CallManager.LocalCallStatusBean statusBean = CallManager.getInstance().getCallStatus(item.phone, tinyPhone);
        setPhoneTag(item, holder, statusBean.vaildStatus);
        SmartCallRecord smartCallRecord = item.smartCallRecord;
        AliQinRecord aliqinRecord = item.aliqinRecord;
        int smartCallStatus = smartCallRecord != null ? smartCallRecord.callStatus : -1;
        int aliqinStatus = aliqinRecord != null ? aliqinRecord.callStatus : -1;
        if (smartCallStatus == 1 || aliqinStatus == 1 || statusBean.callStatus == 1 || (item.communicationDTO != null && item.communicationDTO.callStatus == 1)) {
            // set success icon drawable
            holder.phoneView.setImageResource(R.drawable.dwd_phone_success_icon);
        } else if (smartCallStatus == 2 || aliqinStatus == 2) {
            // set calling icon drawable
            holder.phoneView.setImageResource(R.drawable.dwd_phone_calling_icon);
        } else if (smartCallStatus == 0 || aliqinStatus == 0 || statusBean.callStatus == 0 || (item.communicationDTO != null && item.communicationDTO.callStatus == 0)) {
            // set failure icon drawable
            holder.phoneView.setImageResource(R.drawable.dwd_phone_failure_icon);
        } else if (orderNoNeedToPhone(item)) {
            holder.phoneView.setImageResource(R.drawable.dwd_phone_no_call_icon);
        } else {
            // set normal icon drawable
            holder.phoneView.setImageResource(R.drawable.dwd_phone_normal_icon);
        }
    }

    /**
     * status : 0  未有效电联
     * status : 1  有效电联
     * productDegrade : 1、不显示有效电话
     *
     * @param item
     */
    private void setPhoneTag(CangPeiOrderItem item, OrderViewHolder holder, int vaildStatus) {
        // getCompoundDrawables returns left, top, right and bottom slots; only the right one
        // (index 2) is tinted to match the text. No communicationDTO gives grey "未有效电联";
        // productDegrade 1 hides the tag; otherwise the tag is blue "有效电联" when the server's
        // validCall or the local vaildStatus is 1, grey "未有效电联" when neither is.
        Drawable[] pDrawables = holder.phoneTag.getCompoundDrawables();
        // The order is stored on the tag view for the click listener attached in findView.
        holder.phoneTag.setTag(item);
        if (item.communicationDTO == null) {
            holder.phoneTag.setVisibility(View.VISIBLE);
            holder.phoneTag.setText("未有效电联");
            holder.phoneTag.setTextColor(darkGrayColor);
            if (pDrawables != null && pDrawables[2] != null) {
                pDrawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
            }
            holder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
        } else if (item.communicationDTO.productDegrade == 1) {
            holder.phoneTag.setVisibility(View.GONE);
        } else {
            holder.phoneTag.setVisibility(View.VISIBLE);

            if (item.communicationDTO.validCall == 1 || vaildStatus == 1) {
                holder.phoneTag.setText("有效电联");
                holder.phoneTag.setTextColor(dwdMainColor);
                if (pDrawables != null && pDrawables[2] != null) {
                    pDrawables[2].setColorFilter(dwdMainColor, PorterDuff.Mode.SRC_IN);
                }
                holder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_blue);
            } else {
                holder.phoneTag.setText("未有效电联");
                holder.phoneTag.setTextColor(darkGrayColor);
                holder.phoneTag.setBackgroundResource(R.drawable.dwd_bg_call_tag_grey);
                if (pDrawables != null && pDrawables[2] != null) {
                    pDrawables[2].setColorFilter(darkGrayColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }


        // Re-applies the tinted right drawable with intrinsic bounds; the left, top and bottom
        // slots are set to null.
        if (pDrawables != null) {
            holder.phoneTag.setCompoundDrawablesWithIntrinsicBounds(null, null, pDrawables[2], null);
        }
    }


    /**
     * True when any entry of item.labels, not the labelsV1 list used by initLabelView, has
     * thirdTagId 108; setPhoneView then shows the no-call icon when no call status applies.
     */
    public boolean orderNoNeedToPhone(CangPeiOrderItem item) {
        List<CangPeiLabelInfo> labelsV1 = item.labels;
        //标签是否有很好商量
        boolean hasHHSL = false;
        if (labelsV1 != null && labelsV1.size() > 0) {
            for (CangPeiLabelInfo labelInfo : labelsV1) {
                if (labelInfo.thirdTagId == 108) {
                    hasHHSL = true;
                }
            }
        }
        return hasHHSL;
    }

    /**
     * Packages text, colour and icon for code outside the adapter; each getter recomputes
     * getOrderRemark, so the three agree while the item is unchanged.
     */
    public OrderRemarkDo orderRemark(CangPeiOrderItem item) {
        OrderRemarkDo remark = new OrderRemarkDo();
        remark.setOrderRemark(getOrderRemark(item));
        remark.setColor(getOrderRemarkColor(item));
        remark.setDrawable(getOrderRemarkDrawable(item));
        return remark;
    }

    /**
     * Takes the first non-empty tagValue whose scenesCode is "TO_DELIVER_WAYBILL_REMARK", falls
     * back to "快速标记派送方式", normalises it through turnCallIntent and then passes it to
     * StringUtils.ellipsis with 12.
     */
    private String getOrderRemark(CangPeiOrderItem item) {
        List<OrderConsumerAttributes> list = item.orderConsumerAttributesDTO;
        String actionStr = "快速标记派送方式";
        if (list != null && list.size() > 0) {
            for (OrderConsumerAttributes attributes : list) {
                if (TextUtils.equals(attributes.scenesCode, "TO_DELIVER_WAYBILL_REMARK")
                        && !TextUtils.isEmpty(attributes.tagValue)) {
                    actionStr = attributes.tagValue;
                    break;
                }
            }

        }
        return StringUtils.ellipsis(turnCallIntent(actionStr), 12);
    }

    private int getOrderRemarkColor(CangPeiOrderItem item) {
        String actionStr = getOrderRemark(item);
        return getOrderRemarkColorByMark(actionStr);
    }

    private Drawable getOrderRemarkDrawable(CangPeiOrderItem item) {
        String actionStr = getOrderRemark(item);
        return getOrderRemarkDrawableByMark(actionStr);
    }

    /**
     * Colour follows the normalised prefix: "可上门" or "客户留言" give green, "放代收点" or "代收点" orange,
     * "未接听" warning, and anything else, such as "其他-..." or the default text, dark grey.
     * getOrderRemarkDrawableByMark repeats this prefix table with icons, so the two must change
     * together.
     */
    private int getOrderRemarkColorByMark(String actionStr) {

        if (actionStr.startsWith("可上门") || actionStr.startsWith("客户留言")) {
            return greenColor;
        } else if (actionStr.startsWith("放代收点") || actionStr.startsWith("代收点")) {
            return orangeLiteColor;
        } else if (actionStr.startsWith("未接听")) {
            return warningColor;
        } else {
            return darkGrayColor;
        }

    }

    private Drawable getOrderRemarkDrawableByMark(String actionStr) {

        if (actionStr.startsWith("可上门") || actionStr.startsWith("客户留言")) {
            return greenIcon;
        } else if (actionStr.startsWith("放代收点") || actionStr.startsWith("代收点")) {
            return orangeIcon;
        } else if (actionStr.startsWith("未接听")) {
            return redIcon;
        } else {
            return grayIcon;
        }

    }

    /**
     * Turns raw mark text into a category-prefixed form the colour and icon lookups recognise.
     * Already-prefixed texts, the default text and "智能呼叫..." pass through; text starting "送货上门" or
     * "可签收，请上门" gets "可上门-" in front; "放代收点：X" becomes "放代收点-X", as substring(5) drops the five
     * characters "放代收点："; any "未接通..." collapses to "未接听"; everything else becomes "其他-" plus the
     * text, e.g. "今晚再来" gives "其他-今晚再来".
     */
    private String turnCallIntent(String msg) {

        if (TextUtils.equals("快速标记派送方式", msg)) {
            return msg;
        }

        if (msg.startsWith("可上门-")) {
            return msg;
        } else if (msg.startsWith("客户留言-")) {
            return msg;
        } else if (msg.startsWith("代收点-")) {
            return msg;
        } else if (msg.startsWith("放代收点-")) {
            return msg;
        } else if (msg.startsWith("未接听")) {
            return msg;
        } else if (msg.startsWith("其他-")) {
            return msg;
        } else if (msg.startsWith("送货上门") || msg.startsWith("可签收，请上门")) {
            return "可上门-" + msg;
        } else if (msg.startsWith("放代收点：")) {
            return "放代收点-" + msg.substring(5);
        } else if (msg.startsWith("未接通")) {
            return "未接听";
        } else if (msg.startsWith("智能呼叫")) {
            return msg;
        } else {
            return "其他-" + msg;
        }

    }

    /**
     * Unlike getOrderRemark, this keeps the last entry with scenesCode
     * "TO_DELIVER_CONSUMER_REMARK", without checking its tagValue, and returns "" when there is
     * none.
     */
    private String getUserRemark(CangPeiOrderItem item) {
        List<OrderConsumerAttributes> list = item.orderConsumerAttributesDTO;
        String tagValue = "";
        if (list != null && list.size() > 0) {
            for (OrderConsumerAttributes attributes : list) {
                if (TextUtils.equals(attributes.scenesCode, "TO_DELIVER_CONSUMER_REMARK")) {
                    tagValue = attributes.tagValue;
                }
            }

        }
        return tagValue;
    }

    /**
     * Rebuilds the tag row from labelsV1 on every bind: icon labels, the estimated-award tag, up
     * to three text tags and the customer remark tag go into orderTagView, while two-part labels
     * go to the urge and sign-rule rows.
     */
    private void initLabelView(CangPeiOrderItem item, OrderViewHolder holder) {
        List<CangPeiLabelInfo> labelsV1 = item.labelsV1;
        int labelCount = 0;
        boolean hasLabel = false;
        // All three rows are hidden and the tag children removed first, so a recycled row never
        // keeps the previous order's labels.
        holder.orderTagLayout.setVisibility(View.GONE);
        holder.cuiPaiLayout.setVisibility(View.GONE);
        holder.signRuleLayout.setVisibility(View.GONE);
        if (labelsV1 != null) {
            labelCount = labelsV1.size();
            hasLabel = labelCount > 0;
        }
        holder.orderTagView.removeAllViews();
        if (hasLabel) {

            List<CangPeiLabelInfo> iconList = new ArrayList<>();
            List<CangPeiLabelInfo> normalList = new ArrayList<>(3);
            List<CangPeiLabelInfo> dubleLabel = new ArrayList<>();

            for (int i = 0; i < labelCount; i++) {
                CangPeiLabelInfo labelInfo = labelsV1.get(i);
                // A label with an icon URL is drawn as an image even if it also has text.
                if (!TextUtils.isEmpty(labelInfo.icon)) {//显示Icon
                    iconList.add(labelInfo);
                } else if (!TextUtils.isEmpty(labelInfo.title) && !TextUtils.isEmpty(labelInfo.text)) {//显示催派
                    // Labels with both title and text are collected for the long rows; they are
                    // only taken while fewer than two text-only labels have been collected.
                    if (normalList.size() < 2) {
                        dubleLabel.add(labelInfo);
                    }
                } else if (!TextUtils.isEmpty(labelInfo.text) && normalList.size() < 3
                        && !(labelInfo.tagId == 423 && holder.payAmountLayout.getVisibility() == View.VISIBLE)) {//别的标签
                    // Text-only labels are capped at three; the tagId 423 label is skipped while
                    // payAmountLayout is visible, which initPayAmountView decided just before.
                    normalList.add(labelInfo);
                }
            }

            // Horizontal spacing paddingLeft and vertical spacing marginTop between tags in the
            // wrapping container.
            holder.orderTagView.setChildViewMargin(paddingLeft, marginTop);
            if (iconList.size() > 0) {
                for (CangPeiLabelInfo labelInfo : iconList) {
                    ImageView imageView = new ImageView(this.mContext);
                    // Each icon gets a 100x100 px view, while Picasso resizes the image to 50x50
                    // and FIT_XY stretches it to fill; a load exception is printed and the empty
                    // view is still added.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(100, 100);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    try {
                        Picasso.with(this.mContext).load(labelInfo.icon).resize(50, 50).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.orderTagView.addView(imageView);
                }
            }
            // Placed between the icon and text tags, so the award tag follows any icons; it is
            // only reached when the order has at least one label.
            setEstimatedAwardLabel(item, holder);
            if (normalList.size() > 0) {
                for (CangPeiLabelInfo labelInfo : normalList) {
                    TextView tagView = new TextView(this.mContext);
                    tagView.setIncludeFontPadding(false);
                    tagView.setTextSize(12);
                    tagView.setText(labelInfo.text);
                    setBoldStyle(tagView, 0.5f);
                    GradientDrawable backgroundDrawable = new GradientDrawable();
                    backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                    backgroundDrawable.setCornerRadii(radius);
                    // Types 1 and 2 use warning text on the translucent remind background; any
                    // other type uses the main colour on labelBackgroundColor. Each tag gets its
                    // own GradientDrawable, so colours are never shared between tags.
                    if (labelInfo.type == 1 || labelInfo.type == 2) {
                        tagView.setTextColor(warningColor);
                        backgroundDrawable.setColor(remindColor);
                    } else {
                        tagView.setTextColor(dwdMainColor);
                        backgroundDrawable.setColor(labelBackgroundColor);
                    }
                    tagView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    tagView.setBackgroundDrawable(backgroundDrawable);
                    holder.orderTagView.addView(tagView);
                }
            }
            // Shown whenever the order has any label, even if every label was filtered out above
            // and no tag was added.
            holder.orderTagLayout.setVisibility(View.VISIBLE);

            // Only the first two collected long labels are drawn: the first into the urge row, the
            // second into the sign-rule row.
            if (dubleLabel.size() > 0) {
                setLongLabel(holder, dubleLabel.get(0), true);
            }

            if (dubleLabel.size() > 1) {
                setLongLabel(holder, dubleLabel.get(1), false);
            }
        }

        // The customer remark tag is appended last, found by its id or created, and forces the tag
        // row visible.
        String userRemark = getUserRemark(item);
        TextView userRemarkTagView = holder.orderTagView.findViewById(R.id.user_mark_tag_id);
        if (!TextUtils.isEmpty(userRemark)) {
            if (userRemarkTagView == null) {
                userRemarkTagView = createUserRemarkTag();
                holder.orderTagView.addView(userRemarkTagView);
            }
            userRemarkTagView.setText(userRemark);
            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isCuiPai chooses which of the two holder rows receives the label; type 1 gets the warning
     * backgrounds and colour, any other type the blue ones. A null label leaves the row as
     * initLabelView left it, hidden.
     */
    private void setLongLabel(OrderViewHolder holder, CangPeiLabelInfo info, boolean isCuiPai) {
        if (info != null) {
            View layout = isCuiPai ? holder.cuiPaiLayout : holder.signRuleLayout;
            TextView titleTV = isCuiPai ? holder.tvCuiPaiTitle : holder.signRuleTitle;
            TextView contentTV = isCuiPai ? holder.tvCuiPai : holder.signRuleTips;
            int titleBg, layoutBg, contentColor;

            if (info.type == 1) {
                titleBg = R.drawable.dwd_cuipai_bg;
                layoutBg = R.drawable.dwd_cuipai_layout_bg;
                contentColor = this.warningColor;
            } else {
                titleBg = R.drawable.dwd_cuipai_bg_blue;
                layoutBg = R.drawable.dwd_cuipai_layout_bg_blue;
                contentColor = this.dwdMainColor;
            }

            layout.setVisibility(View.VISIBLE);
            titleTV.setBackgroundResource(titleBg);
            layout.setBackgroundResource(layoutBg);
            contentTV.setTextColor(contentColor);

            titleTV.setText(info.title);
            contentTV.setText(info.text);
        }
    }

    /**
     * The id user_mark_tag_id lets initLabelView and updateUserRemark find this tag later among
     * the container's children.
     */
    private TextView createUserRemarkTag() {
        //标签
        TextView textView = new TextView(this.mContext);
        textView.setId(R.id.user_mark_tag_id);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(12);
        setBoldStyle(textView, 0.5f);
        textView.setTextColor(headingColor);
        textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        remarkIcon.setBounds(0, 0, remarkIcon.getMinimumWidth(), remarkIcon.getMinimumHeight());
        textView.setCompoundDrawablesWithIntrinsicBounds(remarkIcon, null, null, null);
        textView.setCompoundDrawablePadding(marginTop);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadii(radius);
        backgroundDrawable.setColor(remarkBackgroundColor);
        textView.setBackgroundDrawable(backgroundDrawable);
        return textView;
    }

    /**
     * Updates only the remark tag of a live row: a non-empty remark goes through
     * StringUtils.ellipsis with 12 and is written into the existing or a new tag, an empty one
     * removes the tag. Tag-row visibility then follows whether any tag is left.
     */
    public void updateUserRemark(OrderViewHolder holder, String userRemark) {
        if (holder != null && holder.orderTagView != null && holder.orderTagLayout != null) {
            View userMarkView = holder.orderTagView.findViewById(R.id.user_mark_tag_id);
            TextView userMarkTagView = userMarkView == null ? null : (TextView) userMarkView;
            if (!TextUtils.isEmpty(userRemark)) {
                userRemark = StringUtils.ellipsis(userRemark, 12);
                if (userMarkTagView == null) {
                    userMarkTagView = createUserRemarkTag();
                    holder.orderTagView.addView(userMarkTagView);
                }
                userMarkTagView.setText(userRemark);
            } else {
                if (userMarkTagView != null) {
                    holder.orderTagView.removeView(userMarkTagView);
                }
            }
            holder.orderTagLayout.setVisibility(holder.orderTagView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any non-zero estimatedAward, negative included, adds a tag; %s prints the double as is, so
     * 2.5 gives "预计上门额外2.5元/件".
     */
    private void setEstimatedAwardLabel(CangPeiOrderItem item, OrderViewHolder holder) {
        if (item.estimatedAward != 0.00) {
            //标签
            TextView textView = new TextView(this.mContext);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(12);
            textView.setText(String.format("预计上门额外%s元/件", item.estimatedAward));
            textView.setTextColor(warningColor);
            textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            processingIcon.setBounds(0, 0, processingIcon.getMinimumWidth(), processingIcon.getMinimumHeight());
            textView.setCompoundDrawablesWithIntrinsicBounds(processingIcon, null, null, null);
            textView.setCompoundDrawablePadding(marginTop);
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setCornerRadii(radius);
            backgroundDrawable.setColor(remindColor);
            textView.setBackgroundDrawable(backgroundDrawable);
            holder.orderTagView.addView(textView);
            holder.orderTagView.setVisibility(View.VISIBLE);
            holder.orderTagLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    /**
     * Empties the list without notifying observers; a notify call must follow before the list
     * redraws.
     */
    public void clear() {
        if (groupDataList != null) {
            groupDataList.clear();
        }
    }

    /**
     * View cache for one order row, filled once by findView and stored on the row under
     * R.id.dwd_tag_order; the public update methods take one to rebind a single row.
     */
    public static class OrderViewHolder {
        public TextView actionView;// action interface
        public TextView phoneTag;// phone tag
        public ImageView phoneView;
        View rootView;
        RelativeLayout actionLayout;
        View operateLayout;// action interface show control
        TextView receivingAddressView;// receiving address
        TextView receivingNameView;// receiver name view
        TextView operateBtn;// operate button
        View orderLayout;// order item layout
        TextView requireTimeView;// require arrive time

        LinearLayout cuiPaiLayout;
        TextView tvCuiPai;
        TextView tvCuiPaiTitle;
        LinearLayout signRuleLayout;//签收则规则
        TextView signRuleTitle;
        TextView signRuleTips;
        LinearLayout payAmountLayout;//货款金额
        TextView tvPayAmount;
        TextView tvToPayView;
        View orderTagLayout;// order that tag list
        WrapViewGroup orderTagView;// order that tag list
        TextView waybillNumView;// order num view
        TextView voiceResultView;// voice result view
        View separationLineView;// vertical line view
        LinearLayout userMarkLayout;// user mark layout
        TextView tvUserMark;// user mark text
    }

    /**
     * View cache for a group header, stored as the header's plain tag.
     */
    class GroupHold {
        TextView groupNameView;
        ImageView groupIconView;
        TextView groupTimeView;
        View groupTimeIconView;
        View groupLayout;
        View groupLineView;
        View groupMapNavi;
    }


    /**
     * Records the state read by the refresh runnable; on becoming idle it drains the queue under
     * the list's lock, running each queued refresh once and removing it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            synchronized (mPendingNotify) {
                Iterator<Runnable> it = mPendingNotify.iterator();
                while (it.hasNext()) {
                    it.next().run();
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Starts idle, so a refresh requested before any scroll event runs at once.
     */
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Guarded by synchronising on the list itself both when adding and when draining.
     */
    private List<Runnable> mPendingNotify = new ArrayList<Runnable>();

    /**
     * Full rebind of one row through setValue; a null holder or item does nothing.
     */
    public void updateAllView(OrderViewHolder holder, CangPeiOrderItem item) {
        if (holder != null && item != null) {
            setValue(item, holder);
        }
    }

    /**
     * Rebinds only the action area and the deadline text, leaving address, waybills and labels as
     * they are.
     */
    public void updateTimeAndActionView(OrderViewHolder holder, CangPeiOrderItem item) {
        if (holder != null && item != null) {
            refreshAction(item, holder);
            refreshReuqireTime(holder, item);
        }
    }

    /**
     * Applies a new mark at once with the same normalisation and colour and icon tables as
     * getOrderRemark; an empty mark is ignored, so the view keeps its previous text.
     */
    public void updateQuickView(OrderViewHolder holder, String quickMark) {
        if (holder != null && !TextUtils.isEmpty(quickMark)) {
            quickMark = StringUtils.ellipsis(turnCallIntent(quickMark), 12);
            setActionView(holder.actionView, quickMark, getOrderRemarkColorByMark(quickMark), getOrderRemarkDrawableByMark(quickMark));
        }
    }

    /**
     * Icon-return orders show only intercept text. Others get timeInterval, the seconds from now
     * until orderTime (negative when overdue), days, hours and minutes of its absolute value, and
     * a text chosen by orderTimeType; an unknown type leaves only the rejection prefix, if any.
     */
    private void refreshReuqireTime(OrderViewHolder holder, CangPeiOrderItem item) {
        TextView timeText = holder.requireTimeView;
        if (timeText == null) {
            return;
        }
        StringBuffer timeSb = new StringBuffer();
        int timeColor = primaryColor;
        boolean isIc = item.groupType == 5 || item.groupType == 99;
        if (isIc) {
            timeColor = warningColor;
            // interceptForApp 1 shows "拦截待确认", 2 or 4 show "拦截"; any other value leaves the text
            // empty but the view visible in the warning colour.
            if (item.interceptForApp == 1) {
                timeSb.append("拦截待确认");
            } else if (item.interceptForApp == 2 || item.interceptForApp == 4) {
                timeSb.append("拦截");
            }
            timeText.setText(timeSb);
            timeText.setTextColor(timeColor);
            timeText.setVisibility(View.VISIBLE);
            return;
        }

        // The rejection prefix is followed directly by the deadline text, and a branch below that
        // sets a colour overrides warning: rejectNotify with a case 1 interval of 5400 s shows
        // "客户拒收，请跟客户确认剩余 ..." in secNavyColor.
        if (item.rejectNotify > 0) {
            timeSb.append("客户拒收，请跟客户确认");
            timeColor = warningColor;
        }

        // Example: orderTime 90 minutes ahead gives 5400; 30 minutes past gives -1800, and 1800
        // feeds the day, hour and minute breakdown, so overdue and remaining texts use the same
        // magnitude.
        long timeInterval = (item.orderTime - System.currentTimeMillis()) / 1000;
        double abstimeInterval = Math.abs(timeInterval);
        int days = (int) DateUtil.secondsToYHM(abstimeInterval).get("days");
        int hours = (int) DateUtil.secondsToYHM(abstimeInterval).get("hours");
        int minutes = (int) DateUtil.secondsToYHM(abstimeInterval).get("minutes");
        long timeL = item.orderTimeL;
        long timeR = item.orderTimeR;
        long dest = item.orderTime;
        switch (item.orderTimeType) {

            // Negative is overdue, up to 7200 s (two hours) shows the remaining time, and anything
            // later adds no text.
            case 1:// common

                if (timeInterval < 0) {
                    timeColor = warningColor;
                    timeSb.append("已超时 ");
                    timeSb.append(DateUtil.formatTimeString(days, hours, minutes, 0));
                } else if (timeInterval <= 7200) {
                    timeColor = secNavyColor;
                    timeSb.append("剩余 ");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                } else {
                    timeSb.append("");
                }
                break;
            // The start uses orderTimeL only when both bounds are non-zero, otherwise orderTime;
            // the "-HH:mm" end is added whenever orderTimeR is non-zero. Example: orderTimeL 0
            // with orderTimeR set shows the orderTime date and time followed by the end time.
            case 2:// 乐业
                timeColor = primaryColor;
                String reSend;
                if (timeL == 0 || timeR == 0) {
                    reSend = DateUtil.dateToString(new Date(dest), "MM月dd日 HH:mm");

                } else {
                    reSend = DateUtil.dateToString(new Date(timeL), "MM月dd日 HH:mm");
                }
                String reSendEnd = "";
                if (timeR != 0) {
                    reSendEnd = "-" + DateUtil.dateToString(new Date(timeR), "HH:mm");
                }
                timeSb.append("再配 ");

                timeSb.append(reSend);
                timeSb.append(reSendEnd);
                break;
            // Four bands: overdue below 0, "即将超时" up to 1800 s (1500 s lands here), remaining time
            // up to 7200 s, and beyond that the appointment window.
            case 3:// LD,LDT

                if (timeInterval < 0) {
                    timeColor = warningColor;
                    timeSb.append("已超时 ");
                    timeSb.append(DateUtil.formatTimeString(days, hours, minutes, 0));
                } else if (timeInterval <= 0.5 * 60 * 60) { //  half hour
                    timeColor = primaryColor;
                    timeSb.append("即将超时 ");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                } else if (timeInterval <= 7200) {
                    timeColor = secNavyColor;
                    timeSb.append("剩余 ");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                } else {
                    timeColor = secNavyColor;
                    String date1 = DateUtil.dateToString(new Date(timeL), "yyyy-MM-dd");
                    String date2 = DateUtil.dateToString(new Date(timeR), "yyyy-MM-dd");
                    Calendar calL = Calendar.getInstance();
                    calL.setTimeInMillis(timeL);
                    Calendar calR = Calendar.getInstance();
                    calR.setTimeInMillis(timeR);
                    int hl = calL.get(Calendar.HOUR_OF_DAY);
                    int ml = calL.get(Calendar.MINUTE);
                    int hr = calR.get(Calendar.HOUR_OF_DAY);
                    int mr = calR.get(Calendar.MINUTE);
                    // A window from 00:00 to 23:59 on one date is shown as the date alone; another
                    // same-day window as "MM-dd HH:mm~HH:mm"; a window over two dates with full
                    // date and time at both ends.
                    if (TextUtils.equals(date1, date2) && hl == 0 && ml == 0 && hr == 23 && mr == 59) {
                        timeSb.append("预约 ");
                        timeSb.append(DateUtil.dateToString(new Date(timeL), "MM月dd日"));
                        timeSb.append("送达");
                    } else if (TextUtils.equals(date1, date2)) {
                        timeSb.append("预约 ");
                        timeSb.append(DateUtil.dateToString(new Date(timeL), "MM-dd HH:mm"));
                        timeSb.append("~");
                        timeSb.append(DateUtil.dateToString(new Date(timeR), "HH:mm"));
                    } else {
                        timeSb.append("预约 ");
                        timeSb.append(DateUtil.dateToString(new Date(timeL), "MM-dd HH:mm"));
                        timeSb.append("~");
                        timeSb.append(DateUtil.dateToString(new Date(timeR), "MM-dd HH:mm"));
                    }

                }
                break;
            // Over 1200 s (20 minutes) shows the on-time deadline, 1 to 1200 s the remaining time,
            // 0 or less overdue. When orderTime is later than asTime, the customer's expected time
            // asTime is appended.
            case 5:// 标准时


                if (timeInterval > 1200) {
                    timeColor = secNavyColor;
                    if (dest > item.asTime) {
                        timeSb.append(DateUtil.formatDateSameDay(dest));
                        timeSb.append("准时达");
                        timeSb.append("(客户期望");
                        timeSb.append(DateUtil.formatDateSameDay(item.asTime));
                        timeSb.append("送达)");
                    } else {
                        timeSb.append(DateUtil.formatDateSameDay(dest));
                        timeSb.append("准时达");
                    }
                } else if (timeInterval > 0) {
                    timeColor = primaryColor;
                    if (dest > item.asTime) {
                        timeSb.append("剩余 ");
                        timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                        timeSb.append("准送达");
                        timeSb.append("(客户期望");
                        timeSb.append(DateUtil.formatDateSameDay(item.asTime));
                        timeSb.append("送达)");
                    } else {
                        timeSb.append("剩余 ");
                        timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                        timeSb.append("准送达");
                    }
                } else {
                    timeColor = warningColor;
                    timeSb.append("已超时");
                    timeSb.append("(客户期望");
                    timeSb.append(DateUtil.formatDateSameDay(item.asTime));
                    timeSb.append("送达");
                }
                break;
            case 6:// 中午前送达
                if (timeInterval < 0) {

                    timeColor = warningColor;
                    timeSb.append("已超时 ");
                    timeSb.append(DateUtil.formatTimeString(days, hours, minutes, 0));
                } else {
                    timeColor = primaryColor;
                    timeSb.append("剩余 ");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                }
                break;
            case 7:
                // 下班前送达,例如今天下班前送达,错过时间,时效会转成明日,需与timeOut作比较
                long arriveWaitTime = 0, avpe = 0;
                // The wait is the span in seconds from arriveTime to orderTime, and avpe is
                // compared with it as seconds; both must be non-zero for the check below.
                if (item.arriveTime != 0 && item.avpe != 0) {
                    arriveWaitTime = (item.orderTime - item.arriveTime) / 1000; // 到件滞留时长(s)
                    //历史平均滞留时长(s)
                    avpe = item.avpe;
                }
                // A span shorter than avpe shows the hurry text and leaves the switch before any
                // deadline check.
                if (item.arriveTime != 0 && arriveWaitTime != 0 && avpe != 0 &&
                        arriveWaitTime < avpe) {   //当前滞留时间小于平均滞留
                    timeColor = warningColor;
                    timeSb.append("请尽快送达（期望");
                    timeSb.append(DateUtil.formatDateSameDay(dest));
                    timeSb.append("前送达)");
                    break;
                }
                if (timeInterval < 0) {
                    timeColor = warningColor;
                    timeSb.append("请已超时（期望");
                    timeSb.append(DateUtil.formatDateSameDay(dest));
                    timeSb.append("前送达)");
                    break;
                }
                // After the overdue check: up to 1800 s is warning-coloured, up to 7200 s
                // primary-coloured, and anything later shows "最晚" with the deadline.
                if (timeInterval <= 0.5 * 60 * 60) { //  half hour
                    timeColor = warningColor;
                    timeSb.append("即将超时，剩余");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                } else if (timeInterval <= 7200) {
                    timeColor = primaryColor;
                    timeSb.append("剩余 ");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                } else {
                    // A deadline at 23:59 adds no text here, so the empty-text fallback at the end
                    // decides what shows.
                    if (!TextUtils.equals("2359", DateUtil.dateToString(new Date(dest), "HHmm"))) {
                        timeColor = secNavyColor;
                        timeSb.append("最晚 ");
                        timeSb.append(DateUtil.formatDateSameDay(dest));
                        timeSb.append("送达");
                    }
                }
                break;
            // Overdue below 0, "即将超时" up to 7200 s, otherwise the remaining time in secNavyColor.
            case 8:// T+1达
                if (timeInterval < 0) {
                    timeColor = warningColor;
                    timeSb.append("已超时 ");
                    timeSb.append(DateUtil.formatTimeString(days, hours, minutes, 0));
                } else if (timeInterval <= 7200) {
                    timeColor = primaryColor;
                    timeSb.append("即将超时，剩余 ");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                } else {
                    timeColor = secNavyColor;
                    timeSb.append("剩余 ");
                    timeSb.append(DateUtil.formatTimeStringHasZeroMinute(days, hours, minutes));
                }
                break;
            case 9:// 乐上到家
                // Overdue is measured against the window end orderTimeR, not orderTime.
                long timeInterval2 = (item.orderTimeR - System.currentTimeMillis()) / 1000;

                if (timeInterval2 < 0) {
                    timeColor = warningColor;
                    timeSb.append("已超时 ");
                    timeSb.append(DateUtil.dateToString(new Date(timeL), "MM月dd日 HH:mm"));
                    timeSb.append("~");
                    timeSb.append(DateUtil.dateToString(new Date(timeR), "HH:mm"));
                } else {
                    timeColor = primaryColor;
                    String windowStart = DateUtil.dateToString(new Date(timeL), "HH:mm");
                    String windowEnd = "";
                    if (timeR != 0) {
                        windowEnd = "-" + DateUtil.dateToString(new Date(timeR), "HH:mm");
                    }

                    // The window text appears only when orderTimeR is non-zero, since windowEnd
                    // stays empty otherwise.
                    if (!TextUtils.isEmpty(windowStart) && !TextUtils.isEmpty(windowEnd)) {
                        timeSb.append("预约今天 ");
                        timeSb.append(windowStart);
                        timeSb.append(windowEnd);
                        timeSb.append(" 上门换货");
                    }
                }
                break;
            default:
        }
        // With no text built, expressType 4 shows a prompt to book the exchange visit in the
        // current colour; any other order hides the view.
        if (!TextUtils.isEmpty(timeSb)) {
            timeText.setText(timeSb);
            timeText.setTextColor(timeColor);
            timeText.setVisibility(View.VISIBLE);
        } else {
            if (item.expressType == 4) {
                timeText.setText("请尽快联系顾客，预约上门换货时间");
                timeText.setTextColor(timeColor);
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the pre-deal hook reshape groupDataList before observers are told about the change.
     */
    public void notifyDataChanged() {
        if (dataPreDealListener != null) {
            dataPreDealListener.preDeal(groupDataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds visible groups by toggling each one's expansion twice, so an expanded group ends
     * expanded and a collapsed one ends collapsed. While the list is not idle the runnable is
     * queued in mPendingNotify instead, and onScrollStateChanged runs it once scrolling stops.
     */
    public void notifyDataChanged(final ExpandableListView expandableListView) {
        if (expandableListView == null) {
            return;
        }

        final Runnable run = new Runnable() {
            @Override
            public void run() {
                int start = ExpandableListView.getPackedPositionGroup(
                        expandableListView.getExpandableListPosition(expandableListView.getFirstVisiblePosition()));
                int end = ExpandableListView.getPackedPositionGroup(
                        expandableListView.getExpandableListPosition(expandableListView.getLastVisiblePosition()));
                // The start is clamped to 0, and a negative end, where the last visible position
                // maps to no group, is replaced by the last group index.
                start = Math.max(0, start);
                if (end < 0) {
                    end = getGroupCount() - 1;
                }
                for (int i = start; i <= end; i++) {
                    // The scroll state is checked per group, so a scroll that starts partway
                    // through leaves the remaining groups to the queued rerun.
                    if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (expandableListView.isGroupExpanded(i)) {
                            expandableListView.collapseGroup(i);
                            expandableListView.expandGroup(i);
                        } else {
                            expandableListView.expandGroup(i);
                            expandableListView.collapseGroup(i);
                        }
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }
                    }
                }
            }
        };
        run.run();
    }

    public void click(View view, Aoi aoi, int groupPosition, int childPosition) {
        if (aoi == null) {
            return;
        }

        // The title, arrow and time text of a header go to groupClick; the time icon goes to
        // showGroupTimeTipsClick.
        if (view.getId() == R.id.dwd_cangpei_order_group_icon_view || view.getId() == R.id.dwd_cangpei_order_group_title_view
                || view.getId() == R.id.dwd_cangpei_order_time_view) {

            if (mListener != null) {
                mListener.groupClick(view, aoi, groupPosition);
            }
        } else if (view.getId() == R.id.dwd_cangpei_order_time_icon_view) {
            if (mListener != null) {
                mListener.showGroupTimeTipsClick(view, aoi, groupPosition);
            }
        } else {
            // Any other view is treated as part of an order row; a negative child position ends
            // the call, and a group with no orders sends nothing.
            String action = "";
            List<CangPeiOrderItem> orderList = aoi.orderList;
            if (orderList != null && orderList.size() > 0) {
                if (childPosition < 0) {
                    return;
                }
                CangPeiOrderItem cangPeiOrderItem = orderList.get(childPosition);
                switch (view.getId()) {
                    case R.id.dwd_operate_btn:// 操作按钮
                        if (mListener != null) {
                            mListener.orderOperateClick(cangPeiOrderItem, childPosition, view, aoi);
                        }
                        boolean isIc = cangPeiOrderItem.groupType == 5 || cangPeiOrderItem.groupType == 99;
                        if (isIc) {
                            if (cangPeiOrderItem.partIntercept == 1) {
                                action = "";
                            } else {
                                action = "intercept";
                            }
                        } else {
                            if (cangPeiOrderItem.expressType == 1 || cangPeiOrderItem.expressType == 2) {
                                action = "take";
                            } else if (cangPeiOrderItem.expressType == 4) {
                                action = "change";
                            } else {
                                action = "";
                            }
                        }
                        break;
                    case R.id.dwd_phone_view:// 电话
                        if (mListener != null) {
                            mListener.callClick(cangPeiOrderItem, view);
                        }
                        action = "call";
                        break;
                    case R.id.dwd_action_view:// 意图
                        if (mListener != null) {
                            mListener.quickMark(view, cangPeiOrderItem);
                        }
                        action = "remark";
                        break;

                    case R.id.dwd_voice_result_view:// 找件信息
                        if (mListener != null) {
                            mListener.showVoiceResult(cangPeiOrderItem);
                        }
                        action = "intent";
                        break;
                    case R.id.dwd_order_list_item_layout:// 跳详情
                        if (mListener != null) {
                            mListener.gotoDetail(cangPeiOrderItem, view, childPosition, aoi);
                        }
                        action = "card";
                        break;
                    case R.id.tv_to_pay_view:// 去收款
                        if (mListener != null) {
                            mListener.toPayView(cangPeiOrderItem);
                        }
                        action = "toPayView";
                        break;
                }
                // A tracking hit is sent for every child click that gets here, even when the id
                // matched no case and action is ""; its flag is "1" for child positions 0 to 3 and
                // "0" after.
                Map<String, Object> data = new HashMap<>();
                data.put("osName", "android");

                data.put("action", action);
                data.put("no", childPosition);
                HxTrackerSdk.getInstance().hit("CLICK_ITEM_NO", childPosition <= 3 ? "1" : "0", data);
            }
        }
    }

    /**
     * Returns {group, child}, each -1 when unresolved. Header views give their group from the
     * plain tag set in getGroupView and child -1; other views climb to the ancestor with id
     * dwd_order_list_item_parent_id and read the two position tags.
     */
    public int[] getPosition(View view) {
        int[] pos = new int[]{-1, -1};

        int id = 0;
        if (view != null) {
            id = view.getId();
        }
        int groupPos = -1, childPos = -1;
        if (id == R.id.dwd_cangpei_order_group_icon_view
                || id == R.id.dwd_cangpei_order_time_view || id == R.id.dwd_cangpei_order_group_title_view
                || id == R.id.dwd_cangpei_order_time_icon_view) {
            Object tag = view.getTag();
            // A header view without a tag yields -1 instead of failing the cast.
            groupPos = tag != null ? (Integer) tag : -1;
        } else {
            View parent = findParentRecursively(view, R.id.dwd_order_list_item_parent_id);
            if (parent != null) {
                Object groupObj = parent.getTag(R.id.dwd_tag_group_position);
                Object childObj = parent.getTag(R.id.dwd_tag_child_position);
                groupPos = groupObj != null ? (Integer) groupObj : -1;
                childPos = childObj != null ? (Integer) childObj : -1;
            }
            // The child index is reset to -1 when the group is out of range, its orderList is null
            // or the child is past the end. Example: tags (1, 5) for a group holding 3 orders give
            // {1, -1}.
            if (groupPos >= 0 && groupPos < groupDataList.size()) {
                if (groupDataList.get(groupPos).orderList == null || childPos >= groupDataList.get(groupPos).orderList.size()) {
                    childPos = -1;
                }
            } else {
                childPos = -1;
            }
        }

        pos[0] = groupPos;
        pos[1] = childPos;

        return pos;
    }

    /**
     * Checks the view itself first, then each ancestor, and returns null once the parent chain
     * reaches a parent that is not a View, such as the view root.
     */
    public View findParentRecursively(View view, int id) {
        if (view.getId() == id) {
            return view;
        }

        ViewParent parent = view.getParent();

        if (parent != null && parent instanceof View) {
            return findParentRecursively((View) parent, id);
        } else {
            return null;
        }

    }

    /**
     * The background is changed only together with a change of text colour, so a view already in
     * the target colour keeps its background.
     */
    private void setLabelTextView(TextView view, int color, int bgRes) {
        if (view.getCurrentTextColor() != color) {
            view.setTextColor(color);
            view.setBackgroundResource(bgRes);
        }
    }

    /**
     * Skips setText when the text is unchanged and ignores a null view.
     */
    private void setViewValue(TextView destView, CharSequence text) {
        if (destView == null) {
            return;
        }
        if (!TextUtils.equals(destView.getText(), text)) {
            destView.setText(text);

        }
    }


    /**
     * The scan keeps going after a match, so the last matching group wins: site ids [a, b, a]
     * searched for "a" give 2; no match gives -1.
     */
    public int findViewPositionByAoi(String siteId) {
        int count = getGroupCount();

        int result = -1;
        for (int i = 0; i < count; i++) {
            Aoi aoi = getGroup(i);
            if (TextUtils.equals(siteId, aoi.siteId)) {
                result = i;
            }
        }

        return result;
    }


    /**
     * pos is a flat list position. A visible one returns the existing child at its offset from the
     * first visible item (first visible 10, pos 12 gives child 2); any other builds a new,
     * unattached view through the list adapter's getView.
     */
    public View getViewByPosition(int pos, ListView listView) {
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }


}
