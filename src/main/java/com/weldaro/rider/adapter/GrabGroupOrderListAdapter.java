/*
 * Shows grab-able order groups in a ListView. Each group is drawn either as a single-order card or
 * as a horizontally paged group with page dots, chosen by the size of its order list. getView
 * caches a ViewHolder on each row and writes the row's position into a tag. Click handlers walk up
 * from the clicked view to the row root, read that position back and report to OnclickListener as
 * a detail request or a grab request with a 1-based position. Group pages are drawn by
 * GrabGroupOrderRecyclerAdapter, which gets this adapter and fills its cards through the
 * BodyViewHolder overload of setValue. Grab requests from the button and from the stamp image
 * share one throttle per order id.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.foundation.view.WrapViewGroup;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.OrderListFragment;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.GrabOrderGroup;
import com.weldaro.rider.model.GrabOrderItem;
import com.weldaro.rider.model.LabelBean;
import com.weldaro.rider.widget.HorizontalRecyclerView;
import com.weldaro.rider.widget.SyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The same instance is the click listener for row roots, the help-buy text and grab buttons, so
 * onClick must tell them apart by view id. onItemClick has an empty body.
 */
public class GrabGroupOrderListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * getItemViewType returns this for a null group, a null order list or a list of at most one
     * order.
     */
    private static final int VIEW_TYPE_SINGLE = 0;

    /**
     * Returned only when the group's order list holds two or more orders, so group-row code can
     * assume orderList is non-null.
     */
    private static final int VIEW_TYPE_GROUP = 1;

    private Context mContext;

    /**
     * Backing list for all positions. addDataList and clear change it without notifying, so
     * callers must call notifyDataSetChanged afterwards.
     */
    public ArrayList<GrabOrderGroup> mListDatas;

    private LayoutInflater inflater;

    /**
     * The starting value is replaced in the constructor by 5dp in pixels, which is the left and
     * right margin of each page dot.
     */
    private int margin_5 = 10;

    /**
     * Customer-address fallback for orders of orderType 3 that have an empty address.
     */
    private String expressCustomerAddr;

    /**
     * Customer-address fallback for all other orders that have an empty address.
     */
    private String noAddr;

    /**
     * The constructor replaces both defaults with the pixel values of 18dp and 28dp.
     */
    int incomeSmallSize = 36;
    int incomeBigSize   = 56;

    /**
     * Holds the row view of the most recent getView call, and getView returns it. Both the inflate
     * path and the recycle path must assign it before the bind code runs.
     */
    private LinearLayout orderlistLayout;

    /**
     * Maps an order id to the time, in milliseconds, of its last accepted grab request. Entries
     * are added or overwritten here and never removed, and buttonClick and robClick share them.
     */
    private Map<String, Long> lastClickTimeMap = new HashMap<String, Long>();

    /**
     * When this is null, clicks reach no handler, but an accepted grab click still records its
     * time in lastClickTimeMap.
     */
    public OnclickListener onclickListener;

    /**
     * One fifth of the screen width, using integer division (1080 px gives 216). Each group row
     * passes it to HorizontalRecyclerView.setParams.
     */
    private int shortestDistance;

    /**
     * Resolves the text and pixel sizes once. mContext must be assigned before getItemWidth and
     * the dip conversions that read it.
     */
    public GrabGroupOrderListAdapter(Context context) {
        mContext = context;
        mListDatas = new ArrayList<GrabOrderGroup>();
        inflater = LayoutInflater.from(mContext);
        margin_5 = DisplayUtil.dip2px(context, 5);

        expressCustomerAddr = context.getResources().getString(R.string.dwd_sent_to_express_site);
        noAddr = mContext.getString(R.string.dwd_no_address);

        getItemWidth();
        incomeSmallSize = DisplayUtil.dip2px(mContext,18);
        incomeBigSize = DisplayUtil.dip2px(mContext,28);
        shortestDistance = 1*DwdRiderApplication.screenWidth/5;
    }

    /**
     * Appends in order without deduplication. A null collection makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void addDataList(Collection<? extends GrabOrderGroup> dataList) {
        mListDatas.addAll(dataList);
    }

    public void clear() {
        if (mListDatas != null) {
            mListDatas.clear();
        }
    }

    /**
     * Uses the equals of GrabOrderGroup and returns -1 when the object is absent.
     */
    public int getPosition(Object object) {
        return mListDatas.indexOf(object);
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    /**
     * Returns null for a position at or past the end. Callers such as getView and getItemViewType
     * treat that null as an empty or single row.
     */
    @Override
    public Object getItem(int position) {
        if (mListDatas != null && position < mListDatas.size()) {
            return mListDatas.get(position);
        }
        return null;
    }

    /**
     * The id is just the position, so it is not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView keeps a separate recycle pool for each type, and every value from getItemViewType
     * must be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Binds the views shared by single-order rows and gives the shop name and customer address a
     * fill-and-stroke paint with a 1px stroke, which thickens the glyphs. The paint belongs to the
     * TextView, so the style stays when the row is recycled. Row-root clicks and help-buy clicks
     * go to the given listener.
     */
    public void findView(ViewHolder holder, View convertView, View.OnClickListener onClickListener) {
        holder.rootView = convertView.findViewById(R.id.dwd_grab_group_order_list_item_id);
        holder.groupLineView = convertView.findViewById(R.id.dwd_group_line_view);
        holder.shopNameView = (TextView) convertView.findViewById(R.id.dwd_shop_name_view);
        holder.shopAddrView = (TextView) convertView.findViewById(R.id.dwd_shop_address_view);
        holder.distanceToMeView = (TextView) convertView.findViewById(R.id.dwd_distance_to_me_view);
        holder.customerAddrView = (TextView) convertView.findViewById(R.id.dwd_receiving_address_view);
        holder.distanceView = (TextView) convertView.findViewById(R.id.dwd_distance_to_customer_view);
        holder.distanceLineView = convertView.findViewById(R.id.distance_line_view);
        holder.requestTimeView = (TextView) convertView.findViewById(R.id.dwd_request_time_view);
        holder.helpBuyFoodView = (TextView)convertView.findViewById(R.id.dwd_help_buy_food_view);
        TextPaint mPaint = holder.shopNameView.getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(1);
        mPaint = holder.customerAddrView.getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(1);
        holder.orderTagView = (WrapViewGroup)convertView.findViewById(R.id.dwd_order_tag_view);
        holder.rootView.setOnClickListener(onClickListener);
        holder.helpBuyFoodView.setOnClickListener(onClickListener);
    }

    /**
     * Builds or reuses a row whose layout matches its view type, then binds the shared header
     * fields and the fields specific to that type. A null group returns convertView untouched,
     * which can be null. Reuse assumes ListView hands back only a view of the same type, so the
     * holder's fields match the layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrabOrderGroup groupItem = (GrabOrderGroup) getItem(position);
        if (groupItem == null) {
            return convertView;
        }
        int viewType = getItemViewType(position);
        // Zero for single rows. For group rows it is the order count that bounds the page-dot
        // listener.
        int groupCount = getGroupCount(groupItem, viewType);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case VIEW_TYPE_SINGLE:
                    // Inflating with a null parent means the row root's layout params are not
                    // resolved against the ListView.
                    convertView = inflater.inflate(R.layout.dwd_grab_order_list_item, null);
                    /* 辅助功能*/
                    OrderListFragment.accessibilitySetting(convertView);
                    // The root is cast to LinearLayout so that the stamp image can be appended
                    // below the inflated content.
                    orderlistLayout = (LinearLayout)convertView;
                    OrderListFragment.accessibilitySetting(orderlistLayout);
                    findView(holder, convertView, this);
                    holder.grabBtn = (TextView) convertView.findViewById(R.id.dwd_grab_order_btn);
                   /* 辅助功能*/
                    OrderListFragment.accessibilitySetting(holder.grabBtn);
                    // The stamp image is built in code, not taken from the layout. The bind step
                    // shows it in place of the grab button when the group has one order.
                    holder.mRobbill = new ImageView(mContext);
                    OrderListFragment.accessibilitySetting(holder.mRobbill);
                    LinearLayout.LayoutParams mRobbillLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.mRobbill.setLayoutParams(mRobbillLayoutParams);
                    holder.mRobbill.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.mRobbill.setImageResource(R.drawable.dwd_jiedan);
                    holder.mRobbill.setBackgroundResource(R.drawable.dwd_grab_order_bottom_bg);
                    orderlistLayout.addView(holder.mRobbill);
                    holder.grabBtn.setVisibility(View.GONE);
                    holder.grabBtn.setOnClickListener(this);
                    // The row position is resolved when the click happens, from the view tags,
                    // instead of being captured here. A recycled row would otherwise report the
                    // position it had when it was first inflated.
                    holder.mRobbill.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                if (mListDatas != null) {
                                    int position = getPositionByView(v);
                                    if (position < 0) {
                                        return;
                                    }
                                    GrabOrderGroup groupItem = (GrabOrderGroup) getItem(position);
                                    if (groupItem != null) {
                                        if (groupItem.orderList != null && groupItem.orderList.size() > 0) {
                                            // Passes position + 1, so the first row reports 1.
                                            robClick(v, groupItem, groupItem.orderList.get(0), position + 1);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    break;
                case VIEW_TYPE_GROUP:
                    convertView = inflater.inflate(R.layout.dwd_grab_group_order_list, null);
                    /* 辅助功能*/
                    OrderListFragment.accessibilitySetting(convertView);
                    orderlistLayout = (LinearLayout)convertView;
                    OrderListFragment.accessibilitySetting(orderlistLayout);
                    holder.groupOrderListView = (HorizontalRecyclerView) convertView.findViewById(R.id.dwd_grab_order_horizontal_listview);
                    // A horizontal manager with auto-measure lets the wrap-content pager take its
                    // height from its cards.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mLayoutManager.setAutoMeasureEnabled(true);
                    holder.groupOrderListView.setLayoutManager(mLayoutManager);

                    holder.pointsLayout = (LinearLayout) convertView.findViewById(R.id.dwd_points);
                    holder.grabBtn = (TextView) convertView.findViewById(R.id.dwd_grab_order_btn);
                    /* 辅助功能*/
                    OrderListFragment.accessibilitySetting(holder.grabBtn);
                    // Group rows always show the grab button. Only single rows swap it for the
                    // stamp image.
                    holder.grabBtn.setVisibility(View.VISIBLE);
                    holder.grabBtn.setOnClickListener(this);
                    break;
                default:
                    break;
            }
            holder.incomeView = (TextView) convertView.findViewById(R.id.dwd_income_view);
            holder.matchingDegreeView = (TextView) convertView.findViewById(R.id.dwd_matching_degree_view);
            holder.integralView = (TextView) convertView.findViewById(R.id.dwd_integral_view);
            holder.redPacketView = (ImageView) convertView.findViewById(R.id.dwd_grab_order_list_red_packet_view);
            // The holder is stored under a resource-id key so that the position tag can sit on the
            // same view.
            convertView.setTag(R.id.dwd_tag_order, holder);
        } else {
            // Recycled rows must reassign the shared field, because getView returns it and would
            // otherwise return the previous row.
            orderlistLayout = (LinearLayout)convertView;
            holder = (ViewHolder) convertView.getTag(R.id.dwd_tag_order);
        }

        // Rewritten on every bind. getPositionByView reads it from the view whose id is
        // dwd_grab_group_order_list_item_id, so that view must be this root for clicks to resolve.
        convertView.setTag(R.id.dwd_tag_order_position, position);
        ArrayList<GrabOrderItem> mOrderList = groupItem.orderList;

        if (!TextUtils.isEmpty(groupItem.income)) {
            holder.incomeView.setText(groupItem.income);
            holder.incomeView.setVisibility(View.VISIBLE);
        } else {
            holder.incomeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(groupItem.integral)) {
            holder.integralView.setVisibility(View.VISIBLE);
            holder.integralView.setText(groupItem.integral);
        } else {
            holder.integralView.setVisibility(View.GONE);
        }

        // Only the value 1 shows the red-packet badge. Any other value hides it.
        if (groupItem.redPacket == 1) {
            holder.redPacketView.setVisibility(View.VISIBLE);
        } else {
            holder.redPacketView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(groupItem.matchingDegree)) {
            holder.matchingDegreeView.setVisibility(View.GONE);
        } else {
            holder.matchingDegreeView.setVisibility(View.VISIBLE);
            holder.matchingDegreeView.setText(groupItem.matchingDegree);
        }
        // A group with orderCount of 1 or less shows the plain grab text. A group with orderCount
        // 3 formats 3 into the group button text.
        String grabBtnText = groupItem.orderCount <= 1 ? mContext.getString(R.string.dwd_grab_order) : mContext.getString(R.string.dwd_grab_group_order_btn_text, groupItem.orderCount);
        holder.grabBtn.setText(grabBtnText);

        // The single layout reads orderList.get(0) only when its list holds at least one order.
        switch (viewType) {
            case VIEW_TYPE_SINGLE:
                // orderCount is checked separately from the order list, so a single-layout row
                // whose orderCount is above 1 still shows the text button instead of the stamp.
                if(groupItem.orderCount>1){
                    holder.mRobbill.setVisibility(View.GONE);
                    holder.grabBtn.setVisibility(View.VISIBLE);
                }else{
                    holder.mRobbill.setVisibility(View.VISIBLE);
                    holder.grabBtn.setVisibility(View.GONE);
                }
                if (mOrderList != null && !mOrderList.isEmpty()) {
                    setValue(holder, mOrderList.get(0), groupItem, false);
                }
                break;
            case VIEW_TYPE_GROUP:
                // orderList is non-null here because this view type is chosen only for lists of
                // two or more orders.
                int orderCount = mOrderList.size();

                // Resizes the dot strip to match the order count. With 2 dots and 4 orders, dots 2
                // and 3 are added. With 5 dots and 3 orders, dots 4 and then 3 are removed.
                int pointCount = holder.pointsLayout.getChildCount();
                if (pointCount < orderCount){
                    for(int i =pointCount; i < orderCount; i++){
                        ImageView childView = new ImageView(mContext);
                        childView.setImageResource(i==0 ? R.drawable.dwd_account_selected_dot : R.drawable.dwd_account_unselected_dot );
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(margin_5, 0, margin_5, 0);
                        childView.setLayoutParams(layoutParams);
                        holder.pointsLayout.addView(childView);
                    }
                    holder.pointsLayout.requestLayout();
                }else if (pointCount > orderCount){
                    // Removes from the last index downward so that the indexes still to be removed
                    // do not shift.
                    for(int i = pointCount-1; i > orderCount -1; i--){
                        holder.pointsLayout.removeViewAt(i);
                    }
                    holder.pointsLayout.requestLayout();
                }

                // Resets the first dot to selected and the rest to unselected, matching the scroll
                // reset below for recycled rows.
                for(int i = 0; i < orderCount; i++){
                    ImageView view = (ImageView) holder.pointsLayout.getChildAt(i);
                    view.setImageResource(i==0 ? R.drawable.dwd_account_selected_dot : R.drawable.dwd_account_unselected_dot );
                }

                // Final copies for the anonymous listener. A new listener is set on every bind, so
                // a recycled row never moves the dots using the previous group's count.
                final LinearLayout pagePointsLayout = holder.pointsLayout;
                final int groupChildCount = groupCount;
                holder.groupOrderListView.setOnPositionChangedLisenter(new HorizontalRecyclerView.OnPositionChangedLisenter() {
                    @Override
                    public void onChanged(int fromPosition, int toPosition) {
                        // The positions from the callback are shifted down by one before they
                        // index the dots. A move from 2 to 3 clears dot 1 and selects dot 2. A
                        // shifted value of -1 passes the bound check, but ViewGroup.getChildAt
                        // returns null for it and the null check skips it.
                        int lastPosition = fromPosition-1;
                        int currentPosition = toPosition-1;
                        if (lastPosition <= groupChildCount-1 && currentPosition <= groupChildCount-1) {
                            if (pagePointsLayout != null) {
                                int pagePointsCount = pagePointsLayout.getChildCount();
                                if (lastPosition < pagePointsCount) {
                                    View view = pagePointsLayout.getChildAt(lastPosition);
                                    if (view != null && view instanceof ImageView) {
                                        ((ImageView) view).setImageResource(R.drawable.dwd_account_unselected_dot);
                                    }
                                }

                                if (currentPosition < pagePointsCount) {
                                    View view = pagePointsLayout.getChildAt(currentPosition);
                                    if (view != null && view instanceof ImageView) {
                                        ((ImageView) view).setImageResource(R.drawable.dwd_account_selected_dot);
                                    }
                                }
                            }
                        }
                    }
                });


                // A recycled row keeps its adapter, and initView and scrollToPosition(0) reset it
                // to the first page. Only a new row creates an adapter, which gets this instance
                // so that its cards can call back into setValue.
                RecyclerView.Adapter adapter = holder.groupOrderListView.getAdapter();

                GrabGroupOrderRecyclerAdapter groupAdapter;
                if (adapter == null || !(adapter instanceof GrabGroupOrderRecyclerAdapter)) {
                    groupAdapter = new GrabGroupOrderRecyclerAdapter(mContext, this);
                    holder.groupOrderListView.setAdapter(groupAdapter);
                } else {
                    groupAdapter = (GrabGroupOrderRecyclerAdapter) adapter;
                    holder.groupOrderListView.initView();
                    holder.groupOrderListView.scrollToPosition(0);
                }
                if(groupItem!=null && groupItem.orderList!=null) {
                    // Gives the pager its page count and the swipe distance computed in the
                    // constructor.
                    holder.groupOrderListView.setParams(groupItem.orderList.size(),shortestDistance);
                }
                groupAdapter.setData(groupItem);
                groupAdapter.notifyDataSetChanged();
                break;
        }
        // On both paths this is the same object as convertView.
        return orderlistLayout;
    }

    /**
     * Fills a single-order card. getView always passes false for isGroupChildItem, so the group
     * divider stays hidden there. Each text view is hidden when its source text is empty, except
     * the request time and the customer address, which falls back to a fixed text chosen by
     * orderType.
     */
    public void setValue(ViewHolder holder, GrabOrderItem mOrderItem,GrabOrderGroup groupItem,boolean isGroupChildItem) {
        if (isGroupChildItem) {
            holder.groupLineView.setVisibility(View.VISIBLE);
        } else {
            holder.groupLineView.setVisibility(View.GONE);
        }
        holder.helpBuyFoodView.setVisibility(TextUtils.isEmpty(mOrderItem.goodsInfo) ? View.GONE:View.VISIBLE);
        holder.helpBuyFoodView.setText(mOrderItem.goodsInfo);
        holder.shopNameView.setText(mOrderItem.shopName);
        holder.shopNameView.setVisibility(TextUtils.isEmpty(mOrderItem.shopName) ? View.GONE : View.VISIBLE);
        holder.shopAddrView.setText(mOrderItem.shopAddr);
        holder.shopAddrView.setVisibility(TextUtils.isEmpty(mOrderItem.shopAddr) ? View.GONE : View.VISIBLE);

        setShopAddrStyle(holder,mOrderItem,groupItem);

        // The distance text is formatted even when empty, and visibility is decided separately
        // from the raw value. The separator line follows the customer distance.
        holder.distanceToMeView.setText(mContext.getString(R.string.dwd_placeholder_grab, mOrderItem.distanceToMe));
        holder.distanceToMeView.setVisibility(TextUtils.isEmpty(mOrderItem.distanceToMe) ? View.GONE : View.VISIBLE);
        holder.distanceView.setText(mContext.getString(R.string.dwd_placeholder_grab, mOrderItem.distanceToCustomer));
        if (TextUtils.isEmpty(mOrderItem.distanceToCustomer)) {
            holder.distanceView.setVisibility(View.GONE);
            holder.distanceLineView.setVisibility(View.GONE);
        } else {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceLineView.setVisibility(View.VISIBLE);
        }
        String customerAddr = mOrderItem.customerAddr;
        if (TextUtils.isEmpty(customerAddr)) {
            if (mOrderItem.orderType == 3) {
                customerAddr = expressCustomerAddr;
            } else {
                customerAddr = noAddr;
            }
        }
        holder.customerAddrView.setText(customerAddr);
        // Labels are rebuilt on every bind, so a recycled row never keeps the previous order's
        // labels.
        initLabelView(mOrderItem.newLabelList,holder);
        holder.requestTimeView.setText(mOrderItem.requireTm);
    }
    /**
     * platformId is compared as text, so a null or non-numeric id takes the other-platform branch.
     * For platform 168 the larger two-line stroked style is used only when the shop name is empty.
     * For other platforms it is used for platform 169 or orderType 3.
     */
    private void setShopAddrStyle(ViewHolder holder,GrabOrderItem mOrderItem,GrabOrderGroup orderGroup){
        if(TextUtils.equals(orderGroup.platformId, String.valueOf(168))){
            if(TextUtils.isEmpty(mOrderItem.shopName)){
                setShopAddrStyle(holder,mContext.getResources().getColor(R.color.light_black_color),
                        18,2,Paint.Style.FILL_AND_STROKE,1);
            }else{
                setShopAddrStyle(holder,mContext.getResources().getColor(R.color.c4_dwd),
                        16,1, Paint.Style.FILL,0.5f);
            }
        }else {
            if(TextUtils.equals(orderGroup.platformId, String.valueOf(169)) || mOrderItem.orderType==3){
                setShopAddrStyle(holder,mContext.getResources().getColor(R.color.light_black_color),
                        18,2,Paint.Style.FILL_AND_STROKE,1);
            }else{
                setShopAddrStyle(holder,mContext.getResources().getColor(R.color.c4_dwd),
                        16,1, Paint.Style.FILL,0.5f);
            }
        }
    }

    /**
     * Applies one address style. setTextSize(int) here is read in sp, while the stroke width is in
     * pixels. The paint changes stay on the view until the next call, so every bind must go
     * through the style selector above.
     */
    private void setShopAddrStyle(ViewHolder holder,int color,int textSize,int maxlines,Paint.Style style,float paintWidth){
        holder.shopAddrView.setTextColor(color);
        holder.shopAddrView.setTextSize(textSize);
        holder.shopAddrView.setMaxLines(maxlines);
        TextPaint mPaint = holder.shopAddrView.getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(style);
        mPaint.setStrokeWidth(paintWidth);
    }
    //新标签显示
    private void initLabelView(ArrayList<LabelBean> newLabelList,ViewHolder holder) {
        holder.orderTagView.setVisibility(View.GONE);

        int horizontalPadding = DisplayUtil.dip2px(mContext, 4);
        int verticalPadding = DisplayUtil.dip2px(mContext, 1);

        int horizontalMargins = DisplayUtil.dip2px(mContext, 2);

        float noRound = DisplayUtil.dip2px(mContext, 0);
        float viewRound = DisplayUtil.dip2px(mContext, 2);
        // Corner radii come in x,y pairs from top-left clockwise. The first four values are zero,
        // so only the bottom two corners are rounded, by 2dp.
        float[] rectArr = new float[]{noRound, noRound, noRound, noRound, viewRound, viewRound, viewRound, viewRound};

        boolean flag = false;
        int size = 0;
        if(newLabelList != null) {
            size = newLabelList.size();
            if (size > 0) {
                flag = true;
            }
        }
        holder.orderTagView.removeAllViews();
        if(flag == true) {
            holder.orderTagView.setChildViewMargin(horizontalPadding,horizontalMargins);

            for(int i=0;i<size;i++) {
                LabelBean mLabelBean = newLabelList.get(i);
                if(mLabelBean != null
                        && !TextUtils.isEmpty(mLabelBean.labelText)){
                    TextView mLabelView = new TextView(mContext);
                    mLabelView.setIncludeFontPadding(false);
                    mLabelView.setTextSize(12);
                    mLabelView.setText(mLabelBean.labelText);
                    if(!TextUtils.isEmpty(mLabelBean.labelColor)) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        mLabelView.setTextColor(Color.parseColor(mLabelBean.labelColor));
                    }
                    mLabelView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadii(rectArr);
                    if(!TextUtils.isEmpty(mLabelBean.bgColor)){
                        gradientDrawable.setColor(Color.parseColor(mLabelBean.bgColor));
                    }
                    mLabelView.setBackgroundDrawable(gradientDrawable);
                    holder.orderTagView.addView(mLabelView);
                }
            }
            holder.orderTagView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the labels the same way as initLabelView, but into the card holder used inside group
     * pages.
     */
    private void initGrabGroupLabelView(ArrayList<LabelBean> newLabelList, GrabGroupOrderRecyclerAdapter.BodyViewHolder holder) {
        holder.orderTagView.setVisibility(View.GONE);

        int horizontalPadding = DisplayUtil.dip2px(mContext, 4);
        int verticalPadding = DisplayUtil.dip2px(mContext, 1);

        int horizontalMargins = DisplayUtil.dip2px(mContext, 2);

        float noRound = DisplayUtil.dip2px(mContext, 0);
        float viewRound = DisplayUtil.dip2px(mContext, 2);
        float[] rectArr = new float[]{noRound, noRound, noRound, noRound, viewRound, viewRound, viewRound, viewRound};

        boolean flag = false;
        int size = 0;
        if(newLabelList != null) {
            size = newLabelList.size();
            if (size > 0) {
                flag = true;
            }
        }
        holder.orderTagView.removeAllViews();
        if(flag == true) {
            holder.orderTagView.setChildViewMargin(horizontalPadding,horizontalMargins);

            for(int i=0;i<size;i++) {
                LabelBean mLabelBean = newLabelList.get(i);
                if(mLabelBean != null
                        && !TextUtils.isEmpty(mLabelBean.labelText)){
                    TextView mLabelView = new TextView(mContext);
                    mLabelView.setIncludeFontPadding(false);
                    mLabelView.setTextSize(12);
                    mLabelView.setText(mLabelBean.labelText);
                    if(!TextUtils.isEmpty(mLabelBean.labelColor)) {
                        mLabelView.setTextColor(Color.parseColor(mLabelBean.labelColor));
                    }
                    mLabelView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadii(rectArr);
                    if(!TextUtils.isEmpty(mLabelBean.bgColor)){
                        gradientDrawable.setColor(Color.parseColor(mLabelBean.bgColor));
                    }
                    mLabelView.setBackgroundDrawable(gradientDrawable);
                    holder.orderTagView.addView(mLabelView);
                }
            }
            holder.orderTagView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fills one card in a group page; GrabGroupOrderRecyclerAdapter calls it. Unlike the
     * single-row overload, it toggles no text visibility by emptiness. It hides the customer
     * distance only for orderType 3, and it prefixes a non-empty serialId plus a space to the
     * address, so serialId 12 and "Main St" give "12 Main St".
     */
    public void setValue(GrabGroupOrderRecyclerAdapter.BodyViewHolder holder, GrabOrderItem mOrderItem,boolean isGroupChildItem) {
        if (isGroupChildItem) {
            holder.groupLineView.setVisibility(View.VISIBLE);
        } else {
            holder.groupLineView.setVisibility(View.GONE);
        }
        holder.shopNameView.setText(mOrderItem.shopName);
        holder.shopAddrView.setText(mOrderItem.shopAddr);
        holder.distanceToMeView.setText(mContext.getString(R.string.dwd_placeholder_grab, mOrderItem.distanceToMe));
        holder.distanceView.setText(mContext.getString(R.string.dwd_placeholder_grab, mOrderItem.distanceToCustomer));
        if (mOrderItem.orderType == 3) {
            holder.distanceView.setVisibility(View.GONE);
            holder.distanceLineView.setVisibility(View.GONE);
        } else {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceLineView.setVisibility(View.VISIBLE);
        }
        //serialId
        String serialId = TextUtils.isEmpty(mOrderItem.serialId)?"":(mOrderItem.serialId+ " ");
        String customerAddr = mOrderItem.customerAddr;
        if (TextUtils.isEmpty(customerAddr)) {
            if (mOrderItem.orderType == 3) {
                customerAddr = expressCustomerAddr;
            } else {
                customerAddr = noAddr;
            }
        }
        initGrabGroupLabelView(mOrderItem.newLabelList,holder);
        holder.requireTimeView.setText(mOrderItem.requireTm);

        holder.customerAddrView.setText(serialId+customerAddr);
    }

    /**
     * Picks the layout from the size of the order list alone. orderCount is not consulted, so the
     * button text and the layout can be driven by different fields.
     */
    @Override
    public int getItemViewType(int position) {
        GrabOrderGroup item = (GrabOrderGroup) getItem(position);
        int type = VIEW_TYPE_SINGLE;
        if (item == null || item.orderList == null || item.orderList.size() <= 1) {
            type = VIEW_TYPE_SINGLE;
        } else {
            type = VIEW_TYPE_GROUP;
        }
        return type;
    }

    /**
     * Returns 0 when the pager has no adapter. Otherwise the pager's layout manager must be a
     * SyLinearLayoutManager, or the cast throws a ClassCastException.
     */
    private int getListItemHeight(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return 0;
        } else {
            if (itemWidth == 0) {
                getItemWidth();
            }
            return ((SyLinearLayoutManager) parent.getLayoutManager()).getMaxHeight();
        }
    }

    /**
     * Screen width minus 60dp, in pixels. It stays 0 while mContext is null.
     */
    private int itemWidth;

    /**
     * 获取Item的宽度
     */
    private void getItemWidth() {
        if (mContext != null) {
            itemWidth = PhoneUtils.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext,60) ;
        }
    }

    /**
     * Walks up from a clicked view to the row root and returns its stored position. It returns -1
     * when no root or tag is found, or when the tag is at or past the current data size, for
     * example after clear.
     */
    public int getPositionByView(View v) {
        int retPosition = -1;
        View tmpView = null;
        if ((tmpView = findParentRecursively(v, R.id.dwd_grab_group_order_list_item_id)) != null) {
            Object tag = tmpView.getTag(R.id.dwd_tag_order_position);
            if (tag != null) {
                retPosition = (Integer) tag;
            }
        }
        if (retPosition >= mListDatas.size()) {
            retPosition = -1;
        }
        return retPosition;
    }

    /**
     * Checks the view itself before its parents and stops at the first non-View parent, which is
     * the window root. A null view throws a NullPointerException.
     */
    public View findParentRecursively(View view, int targetId) {
        if (view.getId() == targetId) {
            return view;
        } else {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof View) {
                return findParentRecursively((View) parent, targetId);
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Handles every click routed to this instance by resolving the row from the view tree. It
     * always reports the group's first order as the item, and rows with no orders are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            if (mListDatas != null) {
                int position = getPositionByView(v);
                if (position < 0) {
                    return;
                }
                GrabOrderGroup groupItem = (GrabOrderGroup) getItem(position);
                if (groupItem != null) {
                    if (groupItem.orderList != null && groupItem.orderList.size() > 0) {
                        buttonClick(v, groupItem, groupItem.orderList.get(0), position + 1);
                    }
                }
            }
        }
    }

    private void toast(String text) {
        HxUiComponentSdk.getInstance().toast(text);
    }

    /**
     * Dispatches on the clicked view's id. Either row-root id opens the detail with isHelpBuy
     * false, and the help-buy view opens it with true. Both pass the ids of all orders in the
     * group. The grab button goes through the 2-second throttle first, and any other id does
     * nothing.
     */
    public void buttonClick(View v, GrabOrderGroup groupItem, GrabOrderItem item, int positionAdjust) {
        long lastClickTime = 0;

        switch (v.getId()) {
            case R.id.dwd_grab_order_list_item_id:
            case R.id.dwd_grab_group_order_list_item_id:
                if (onclickListener != null) {
                    ArrayList<String> tmpOrderIds = new ArrayList<String>();
                    if (groupItem != null && groupItem.orderList != null) {
                        for (int i = 0; i < groupItem.orderList.size(); i++) {
                            tmpOrderIds.add(groupItem.orderList.get(i).id);
                        }
                    }
                    onclickListener.gotoDetail(item, groupItem.groupId, tmpOrderIds, positionAdjust,groupItem.matchingDegree,false);
                }
                return;
            case R.id.dwd_help_buy_food_view:
                if (onclickListener != null) {
                    ArrayList<String> tmpOrderIds = new ArrayList<String>();
                    if (groupItem != null && groupItem.orderList != null) {
                        for (int i = 0; i < groupItem.orderList.size(); i++) {
                            tmpOrderIds.add(groupItem.orderList.get(i).id);
                        }
                    }
                    onclickListener.gotoDetail(item, groupItem.groupId, tmpOrderIds, positionAdjust,groupItem.matchingDegree,true);
                }
                return;
            case R.id.dwd_grab_order_btn:
                if (lastClickTimeMap.containsKey(item.id)) {
                    lastClickTime = lastClickTimeMap.get(item.id);
                }
                // Integer division makes the wait at least 3000 ms. An elapsed 2999 ms gives 2,
                // which shows the frequent-request toast, while 3000 ms gives 3 and is accepted. A
                // first click reads 0 as its last time and always passes.
                if ((System.currentTimeMillis() - lastClickTime) / 1000 > 2) {
                    lastClickTimeMap.put(item.id, System.currentTimeMillis());
                } else {
                    toast(mContext.getString(R.string.request_frequent));
                    return;
                }
                if (onclickListener != null) {
                    // groupCount is the actual list size and orderCount is the group's own field,
                    // and both are forwarded.
                    onclickListener.grabOrder(groupItem.orderId, groupItem.groupId, groupItem.platformId, groupItem.orderList.size(), groupItem.orderList, positionAdjust,groupItem.matchingDegree,groupItem.orderCount);
                }
                break;
        }
    }
    /**
     * Handles clicks on the stamp image with the same throttle as the grab button and the same
     * grab request. It shares lastClickTimeMap, so a click on either within the window blocks the
     * other for the same order.
     */
    public void robClick(View v, GrabOrderGroup groupItem, GrabOrderItem item, int positionAdjust) {
        long lastClickTime = 0;
        if (lastClickTimeMap.containsKey(item.id)) {
            lastClickTime = lastClickTimeMap.get(item.id);
        }
        if ((System.currentTimeMillis() - lastClickTime) / 1000 > 2) {
            lastClickTimeMap.put(item.id, System.currentTimeMillis());
        } else {
            toast(mContext.getString(R.string.request_frequent));
            return;
        }
        if (onclickListener != null) {
            onclickListener.grabOrder(groupItem.orderId, groupItem.groupId, groupItem.platformId, groupItem.orderList.size(), groupItem.orderList, positionAdjust,groupItem.matchingDegree,groupItem.orderCount);
        }
    }

    /**
     * Returns the number of orders for group rows and 0 for single rows. Only group rows may call
     * it with a non-null list.
     */
    private int getGroupCount(GrabOrderGroup item, int viewType) {
        int count = 0;
        if(viewType == VIEW_TYPE_GROUP) {
            count = item.orderList.size();
        }
        return count;
    }

    /**
     * One holder type serves both layouts. Fields absent from a layout stay null: group rows have
     * no stamp image or card fields, and single rows have no pager or dot strip.
     */
    static class ViewHolder {
        HorizontalRecyclerView groupOrderListView;
        LinearLayout pointsLayout;
        TextView grabBtn;
        TextView incomeView;
        ImageView mRobbill;
        TextView integralView;
        TextView matchingDegreeView;
        ImageView redPacketView;//显示大红包

        View rootView;
        View groupLineView;
        TextView shopNameView;
        TextView shopAddrView;
        TextView distanceToMeView;
        TextView customerAddrView;
        TextView distanceView;
        View distanceLineView;
        TextView requestTimeView;
        TextView helpBuyFoodView;//帮我买
        WrapViewGroup orderTagView;//标签
        View orderGroupLayout;

        View spiltLineView;
    }

    /**
     * The host receives grab and detail requests through this interface with a 1-based position.
     */
    public interface OnclickListener {
        void grabOrder(String orderId, String groupId, String platformId, int groupCount, ArrayList<GrabOrderItem> tmpOrderIds, int positionAdjust,String matchingDegree,int orderCount);

        void gotoDetail(GrabOrderItem orderItem, String groupId, ArrayList<String> tmpOrderIds, int positionAdjust,String matchingDegree,boolean isHelpBuy);

        void gotoMap(String address, int lat, int lng, int shopLat, int shopLng,String title);
    }

    /**
     * Replaces any earlier listener, and null turns off click reporting.
     */
    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }
}
