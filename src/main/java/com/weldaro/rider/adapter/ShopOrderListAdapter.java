/*
 * Binds a filterable list of OrderItem rows to a ListView and decides, for each row, which shop,
 * customer, distance, label and button views to show, based on platformId, orderType and btnValue.
 * Rows live in two lists: addDataList and clear edit the master mOriginalValues, while getCount,
 * getItem and getView read mObjects, and only a filter run copies one into the other. getView
 * builds or reuses an OrderViewHolder, tags the view with its position and calls setValue, which
 * runs the set and refresh helpers in a fixed order. click and getPosition resolve a tapped view
 * by its id and by its tagged row ancestor, and ItemClickListener receives call, map and operate
 * requests. notifyDataChanged refreshes visible rows in place, and refreshes requested during a
 * scroll are queued until onScrollStateChanged reports idle.
 */
package com.weldaro.rider.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.foundation.view.WrapViewGroup;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.model.LabelBean;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.OrderShopItem;
import com.weldaro.rider.ui.widget.XTextView;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ShopOrderListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, Filterable {
    /**
     * Activity used for resources, inflating rows and startActivityForResult in click.
     */
    private BaseActivity mContext;
    /**
     * Master list of every added order. Filtering reads it but never edits it. The constructor
     * creates it empty, so the copy-from-mObjects branch in performFiltering is skipped while it
     * stays non-null.
     */
    private List<OrderItem> mOriginalValues;
    /**
     * Guards only the lazy copy of mObjects into mOriginalValues inside performFiltering.
     */
    private final Object mLock = new Object();
    /**
     * Rows actually displayed. It is null until the first publishResults, so getCount returns 0
     * and getItem returns null before any filter run. Each filter result replaces it as a whole;
     * it is never edited in place.
     */
    private List<OrderItem> mObjects;
    private MyFilter mFilter = null;
    private LayoutInflater mLayoutInflater;
    /**
     * Last constraint passed to performFiltering, reused by update to repeat the same search.
     */
    private CharSequence filterContent;
    private boolean canFilter = false;
    /**
     * The starting value 24 is overwritten in the constructor by 12sp converted to pixels for the
     * device density.
     */
    private int fontSize_12 = 24;
    /**
     * May be null; every call site checks it before calling, so taps do nothing until
     * setOnItemClickListener is called.
     */
    private ItemClickListener mListener = null;
    /**
     * Wall-clock milliseconds of the last cancel that cancleOrder accepted. It starts at 0, so the
     * first cancel always passes the throttle.
     */
    private long lastClickTime;
    /**
     * The ListView that the no-argument notifyDataChanged walks to find visible rows.
     */
    private ListView mListView;
    /**
     * A single listener shared by each row's operate button, row layout, route view and phone
     * icon, and for platforms 168 and 169 the goods text too. click tells these apart by view id.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Last state reported to onScrollStateChanged. Its initial value 0 equals SCROLL_STATE_IDLE,
     * so refreshes run at once until a scroll event arrives.
     */
    private int mScrollState = 0;
    /**
     * Resolved once in the constructor so that binding a row does not look the colour up again.
     */
    private int orangeColor;
    private int darkGrayColor;
    private int whiteColor;
    private int blueColor2;
    /**
     * Refresh tasks queued while the list is scrolling. onScrollStateChanged runs and removes them
     * when scrolling stops. All access is synchronized on the list itself.
     */
    private List<Runnable> mPendingNotify = new ArrayList<>();

    /**
     * Text shown as the receiving address when an orderType 3 row has no customerAddr.
     */
    private final String expressCustomerAddr;

    /**
     * Matches mOriginalValues against a case-insensitive substring in serialId, locatorNo,
     * customerAddr and customerTel, tried in that order. The checks form an else-if chain, so a
     * row that matches several fields is still added only once.
     */
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Stays empty for a null or empty constraint, which sends the search down the
            // copy-everything branch below.
            String prefixString = "";
            // filterContent records every constraint, so after filterEmpty, update() shows all rows.
            filterContent = constraint;
            if (!TextUtils.isEmpty(constraint)) {
                // Both the constraint and each field are lowercased, so "AB12" matches a serial
                // "xab123". The match can fall anywhere in the field, not only at its start.
                prefixString = constraint.toString().toLowerCase();
            }

            FilterResults results = new FilterResults();
            // Runs only when the master list is null. It seeds the master list from the displayed
            // rows so that later filtering has something to search.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(mObjects);
                }
            }
            // An empty constraint returns a copy of the master list, so addDataList and clear do
            // not change the displayed rows until the next filter run.
            if (TextUtils.isEmpty(constraint)) {
                // A fresh copy, so edits to mOriginalValues after this run do not reach mObjects.
                final ArrayList<OrderItem> allValues = new ArrayList<>(mOriginalValues);
                results.values = allValues;
                results.count = allValues.size();
            } else {
                final int count = mOriginalValues.size();
                final ArrayList<OrderItem> newValues = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    final OrderItem value = mOriginalValues.get(i);
                    if (constraint == null) {
                        continue;
                    }
                    String returnNo = value.serialId;
                    String locatorNo = value.locatorNo;
                    String addr = value.customerAddr;
                    String tel = value.customerTel;

                    // Rows with all four searchable fields empty can never match, so they are
                    // skipped early.
                    if (TextUtils.isEmpty(returnNo) && TextUtils.isEmpty(locatorNo)
                            && TextUtils.isEmpty(addr) && TextUtils.isEmpty(tel)) {
                        continue;
                    }

                    // Example: constraint "138" against serialId "A9", empty locatorNo,
                    // customerAddr "Main St" and customerTel "13800001111". Only the tel test
                    // succeeds, so the row is added by the last branch.
                    if (!TextUtils.isEmpty(returnNo) && !TextUtils.isEmpty(prefixString)
                            && returnNo.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    } else if (!TextUtils.isEmpty(locatorNo) && !TextUtils.isEmpty(prefixString)
                            && locatorNo.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    } else if (!TextUtils.isEmpty(addr) && !TextUtils.isEmpty(prefixString)
                            && addr.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    } else if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(prefixString)
                            && tel.toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        /**
         * Android's Filter delivers results on the UI thread, so replacing mObjects here does not
         * race with getView.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results != null) {
                // The cast holds because performFiltering always stores an ArrayList<OrderItem> in
                // values. mObjects is replaced even when count is 0, which drops getCount to 0.
                mObjects = (List<OrderItem>) results.values;
                // An empty result uses notifyDataSetInvalidated instead of notifyDataSetChanged,
                // so the ListView treats the data as no longer valid rather than merely changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * listView must be the list this adapter feeds, because notifyDataChanged maps visible
     * positions onto its children. Nothing here registers the adapter as that list's scroll
     * listener; mScrollState changes only if the caller does so.
     */
    public ShopOrderListAdapter(BaseActivity context, ListView listView, View.OnClickListener
            listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mOriginalValues = new ArrayList<>();
        // Converts 12sp to pixels using the activity's display metrics.
        fontSize_12 = DisplayUtil.sp2px(mContext, 12);
        mFilter = new MyFilter();
        mListView = listView;
        mOnClickListener = listener;
        // The colours and the express-site string are read once here and reused for every bind.
        orangeColor = context.getResources().getColor(R.color.orange_color);
        darkGrayColor = context.getResources().getColor(R.color.dark_gray_color);
        whiteColor = context.getResources().getColor(R.color.white_color);
        blueColor2 = context.getResources().getColor(R.color.blue_color2);
        expressCustomerAddr = context.getResources().getString(R.string.dwd_sent_to_express_site);
    }

    /**
     * This only appends to the master list. The rows shown change on the next filter run.
     */
    public void addDataList(Collection<? extends OrderItem> collection) {
        // Duplicate entries are kept as they are, and a null collection makes addAll throw.
        mOriginalValues.addAll(collection);
    }

    /**
     * Every row reports id 0, so rows cannot be told apart by id. Code that needs a row uses the
     * position tag set in getView instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the holder only when a row is first inflated. Later binds reuse it from the view tag,
     * and setValue rewrites every view on each bind. If getItem returns null, convertView is
     * returned unchanged and may itself be null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderItem orderItem = getItem(position);
        if (orderItem == null) {
            return convertView;
        }

        OrderViewHolder orderViewHolder;
        if (convertView == null) {
            orderViewHolder = new OrderViewHolder();
            // Inflated with no parent, so the root's layout params come from the ListView's
            // defaults.
            convertView = mLayoutInflater.inflate(R.layout.dwd_order_list_item, null);
            // Click listeners and paint flags are set once here because they stay valid when the
            // view is reused.
            findView(convertView, orderViewHolder, orderItem);
            convertView.setTag(R.id.dwd_tag_order, orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder) convertView.getTag(R.id.dwd_tag_order);
        }
        // Rewritten on every bind because a recycled view may now show a different position.
        // getPosition reads this tag.
        convertView.setTag(R.id.dwd_tag_order_position, position);
        setValue(orderItem, orderViewHolder);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Shows every master row and also records "" as filterContent, so a later update shows all
     * rows too.
     */
    public void filterEmpty() {
        if (mFilter != null) {
            mFilter.filter("");
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mObjects != null ? mObjects.size() : 0;
    }

    @Override
    public OrderItem getItem(int position) {
        // Returns null past the end of the list or before the first filter run. getView and
        // getItemViewType both handle that null.
        return mObjects != null && position < mObjects.size() ? mObjects.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types keep ListView recycling separate by type. Rows with typeStatus 0 or 99
        // (type 2) never receive a recycled view from a type 0 row, and the reverse also holds,
        // although both inflate the same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        OrderItem orderItem = getItem(position);
        // Example: typeStatus 99 gives type 2; typeStatus 5 or a null item gives type 0.
        if (orderItem != null && (orderItem.typeStatus == 0 || orderItem.typeStatus == 99)) {
            return 2;
        }
        return 0;
    }

    /**
     * Looks up every child once per inflated row and caches it in the holder. It also applies the
     * paint changes and click listeners that should last through reuse.
     */
    private void findView(View rootView, OrderViewHolder holder, OrderItem orderItem) {
        holder.incomeView = (TextView) rootView.findViewById(R.id.dwd_predict_income);
        holder.shopNameView = (XTextView) rootView.findViewById(R.id.dwd_shop_name_view);
        holder.shopAddressView = (XTextView) rootView.findViewById(R.id.dwd_shop_address_view);
        holder.receivingAddressView = (XTextView) rootView.findViewById(R.id
                .dwd_receiving_address_view);
        holder.oldReceivingAddressView = (XTextView) rootView.findViewById(R.id.dwd_old_customer_addr);
        holder.receivingNameView = (XTextView) rootView.findViewById(R.id.dwd_receiving_name_view);
        holder.operateBtn = (TextView) rootView.findViewById(R.id.dwd_shop_operate_btn);
        holder.orderLayout = rootView.findViewById(R.id.dwd_order_list_item_layout);
        holder.layoutOnTimeReward = (RelativeLayout) rootView.findViewById(R.id.layout_ontime_reward);
        holder.distanceFromShop2CustomerView = (TextView) rootView.findViewById(R.id
                .dwd_distance_to_customer_view);
        holder.distanceFromMe2ShopView = (TextView) rootView.findViewById(R.id.dwd_dis_from_me_to_shop);

        holder.requireTimeView = (TextView) rootView.findViewById(R.id.dwd_require_time_view);
        holder.punctualRewardView = (TextView) rootView.findViewById(R.id.dwd_punctual_reward_view);
        holder.showRouteView = rootView.findViewById(R.id.dwd_view_route_view);
        holder.timedOutView = (TextView) rootView.findViewById(R.id.dwd_timed_out_view);
        holder.integralView = (TextView) rootView.findViewById(R.id.dwd_integral_view);
        holder.orderTagLayout = (LinearLayout) rootView.findViewById(R.id.dwd_order_tag_layout);
        holder.orderTagView = (WrapViewGroup) rootView.findViewById(R.id.dwd_order_tag_view);
        holder.sendOrderLayout = rootView.findViewById(R.id.dwd_send_order_view);
        holder.distanceLine = rootView.findViewById(R.id.dwd_distance_line);
        holder.orderCountView = (TextView) rootView.findViewById(R.id.dwd_order_count);

        holder.redPacketIconView = (ImageView) rootView.findViewById(R.id.dwd_order_list_red_packet_view);
        holder.helpBuyFoodView = (TextView) rootView.findViewById(R.id.dwd_help_buy_food_view);
        holder.telToShopView = (ImageView) rootView.findViewById(R.id.dwd_tel_to_shop_view);
        holder.shopInfoLayout = rootView.findViewById(R.id.dwd_get_order_view);
        // These three text views get the fake-bold stroke from setBoldStyle; the address style is
        // set later, on each bind, by setShopAddreView.
        setBoldStyle(holder.shopNameView);
        setBoldStyle(holder.receivingNameView);
        setBoldStyle(holder.receivingAddressView);

        // The strike-through bit is OR'd into the existing flags so that anti-alias and other
        // paint flags are kept.
        holder.oldReceivingAddressView.getPaint().setFlags(holder.oldReceivingAddressView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Each of these views shares mOnClickListener; click later picks the action from the view
        // id.
        holder.operateBtn.setOnClickListener(mOnClickListener);
        holder.orderLayout.setOnClickListener(mOnClickListener);
        holder.showRouteView.setOnClickListener(mOnClickListener);
        holder.telToShopView.setOnClickListener(mOnClickListener);

    }

    private void setBoldStyle(TextView textView) {
        // 对TextView设置不同的画笔对象
        final TextPaint tp = textView.getPaint();
        // 设置Paint的标志:抗锯齿
        // 字体的边缘将变得平滑,失真度降低
        tp.setAntiAlias(true);
        // 设置Paint的标志:加粗
        // 字体将被设置为加粗状态
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke width is 1 pixel, not dp, so the thickening looks thinner on denser screens.
        tp.setStrokeWidth(1);
    }

    /**
     * Order matters. setLayoutVisiable sets showRouteView's visibility, which refreshFinishBtn
     * (reached through refreshBtnStatus) reads to pick a background. Every branch sets both the
     * visible and the gone state, so a recycled view carries nothing over from its previous row.
     */
    private void setValue(OrderItem item, OrderViewHolder holder) {
        setLayoutVisiable(item, holder);
        setShopInfo(holder, item);//门店信息
        setCustomAddress(item, holder);//收货人信息
        setDistanceView(item, holder);//距离信息
        if (!TextUtils.isEmpty(item.income)) {
            holder.incomeView.setVisibility(View.VISIBLE);
            holder.incomeView.setText(item.income);
        } else {
            holder.incomeView.setVisibility(View.GONE);
        }
        if (item.redPacket == 1) {
            holder.redPacketIconView.setVisibility(View.VISIBLE);
        } else {
            holder.redPacketIconView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.integral)) {
            holder.integralView.setVisibility(View.VISIBLE);
            holder.integralView.setText(item.integral);
        } else {
            holder.integralView.setVisibility(View.GONE);
        }
        // Example: orderCount 3 shows the formatted group count with 3. With orderType 8 the count
        // is formatted even for 1 or 0. Any other row gets an empty string, so a reused view drops
        // an old count.
        if (item.orderCount > 1) {
            holder.orderCountView.setText(mContext.getString(R.string.dwd_group_order_count,
                    item.orderCount));
        } else {
            if (item.orderType == 8) {
                holder.orderCountView.setText(mContext.getString(R.string.dwd_group_order_count,
                        item.orderCount));
            } else {
                holder.orderCountView.setText("");
            }
        }

        refreshReuqireTime(holder, item);//要求抢单/取餐时间刷新
        refreshPunctualRewardView(holder, item);//准时达刷新
        refreshBtnStatus(item, holder.operateBtn, holder);
        holder.helpBuyFoodView.setVisibility(TextUtils.isEmpty(item.goodsInfo) ? View.GONE : View.VISIBLE);
        holder.helpBuyFoodView.setText(item.goodsInfo);
        // On platforms 168 and 169 the goods text is one clickable line with an arrow. On other
        // platforms the listener, the extra line and the drawable are all removed, which undoes
        // settings left by a recycled row.
        if (item.platformId == 168 || item.platformId == 169) {
            holder.helpBuyFoodView.setOnClickListener(mOnClickListener);
            holder.helpBuyFoodView.setMaxLines(1);
            setDrawableRightResource(R.drawable.imaginary_line_right_arrow, holder.helpBuyFoodView);
        } else {
            holder.helpBuyFoodView.setOnClickListener(null);
            holder.helpBuyFoodView.setMaxLines(2);
            holder.helpBuyFoodView.setCompoundDrawables(null, null, null, null);
        }
        initLabelView(item.newLabelList, holder);
    }

    /**
     * Checks run in a fixed order: platformId 81, then 194, then orderType 8, then platforms 196
     * and 93, then the default. Example: a platform 194 row with orderType 8 takes the 194 branch.
     * Each branch sets all three views.
     */
    private void setLayoutVisiable(OrderItem item, OrderViewHolder holder) {
        if (item.platformId == 81) {
            holder.shopInfoLayout.setVisibility(View.VISIBLE);
            holder.sendOrderLayout.setVisibility(View.GONE);
            holder.showRouteView.setVisibility(View.GONE);
        } else if (item.platformId == 194) {
            holder.shopInfoLayout.setVisibility(View.GONE);
            holder.sendOrderLayout.setVisibility(View.VISIBLE);
            holder.showRouteView.setVisibility(View.VISIBLE);
        } else if (item.orderType == 8) {
            holder.sendOrderLayout.setVisibility(View.VISIBLE);
            holder.shopInfoLayout.setVisibility(View.VISIBLE);
            // For orderType 8 the route view is hidden only when btnValue equals BTN_VALUE_25; for
            // platforms 196 and 93 only when it equals BTN_VALUE_23.
            if (item.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()) {
                holder.showRouteView.setVisibility(View.GONE);
            } else {
                holder.showRouteView.setVisibility(View.VISIBLE);
            }
        } else if (item.platformId == 196 || item.platformId == 93) {
            holder.sendOrderLayout.setVisibility(View.VISIBLE);
            holder.shopInfoLayout.setVisibility(View.VISIBLE);
            if (item.btnValue == BtnValueEnum.BTN_VALUE_23.getValue()) {
                holder.showRouteView.setVisibility(View.GONE);
            } else {
                holder.showRouteView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.shopInfoLayout.setVisibility(View.VISIBLE);
            holder.sendOrderLayout.setVisibility(View.VISIBLE);
            holder.showRouteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * orderType is tested before platformId 194. Example: a platform 194 row with orderType 1 uses
     * the orderType 1 branch, which can still show the shop distance.
     */
    private void setDistanceView(OrderItem item, OrderViewHolder holder) {

        // For orderType 5 on any platform other than 81, every distance view is hidden.
        if (item.orderType == 5) {
            if (item.platformId == 81) {
                holder.distanceFromMe2ShopView.setVisibility(View.VISIBLE);
                // An empty distanceToShop is replaced by a fixed fallback text rather than hiding
                // the view. The orderType 3 and default branches do the same.
                holder.distanceFromMe2ShopView.setText(!TextUtils.isEmpty(item.distanceToShop) ? item.distanceToShop : "未知");
                holder.distanceFromShop2CustomerView.setVisibility(View.GONE);
                holder.distanceLine.setVisibility(View.GONE);
            } else {
                holder.distanceFromMe2ShopView.setVisibility(View.GONE);
                holder.distanceFromShop2CustomerView.setVisibility(View.GONE);
                holder.distanceLine.setVisibility(View.GONE);
            }
        } else if (item.orderType == 3) {
            holder.distanceFromMe2ShopView.setVisibility(View.VISIBLE);
            holder.distanceFromMe2ShopView.setText(!TextUtils.isEmpty(item.distanceToShop) ? item.distanceToShop : "未知");
            holder.distanceFromShop2CustomerView.setVisibility(View.GONE);
            holder.distanceLine.setVisibility(View.GONE);
        } else if (item.orderType == 1) {
            // For orderType 1 the shop distance and the divider line appear only together, when
            // distanceToShop is non-empty. The customer distance is shown on its own test.
            holder.distanceFromMe2ShopView.setVisibility(TextUtils.isEmpty(item.distanceToShop) ? View
                    .GONE : View.VISIBLE);
            holder.distanceFromMe2ShopView.setText(item.distanceToShop);
            holder.distanceLine.setVisibility(TextUtils.isEmpty(item.distanceToShop) ? View.GONE : View.VISIBLE);
            holder.distanceFromShop2CustomerView.setVisibility(TextUtils.isEmpty(item.distanceToCustomer) ? View.GONE : View.VISIBLE);
            holder.distanceFromShop2CustomerView.setText(item.distanceToCustomer);
        } else if (item.platformId == 194) {
            holder.distanceFromMe2ShopView.setVisibility(View.GONE);
            holder.distanceLine.setVisibility(View.GONE);
            holder.distanceFromShop2CustomerView.setVisibility(TextUtils.isEmpty(item.distanceToCustomer) ? View.GONE : View.VISIBLE);
            holder.distanceFromShop2CustomerView.setText(item.distanceToCustomer);
        } else {
            holder.distanceFromMe2ShopView.setVisibility(View.VISIBLE);
            holder.distanceFromShop2CustomerView.setVisibility(View.VISIBLE);
            holder.distanceLine.setVisibility(View.VISIBLE);
            holder.distanceFromMe2ShopView.setText(!TextUtils.isEmpty(item.distanceToShop) ? item.distanceToShop : "未知");
            holder.distanceFromShop2CustomerView.setText(item.distanceToCustomer);
        }
    }


    /**
     * 设置取货信息
     */
    private void setShopInfo(OrderViewHolder holder, final OrderItem orderItem) {
        // With no shopInfo, the method returns before touching any shop view and before
        // setShopAddreView restyles the address.
        if (orderItem.shopInfo == null) {
            return;
        }
        OrderShopItem shopInfo = orderItem.shopInfo;

        String shopName = "";
        if (!TextUtils.isEmpty(shopInfo.shopName)) {
            shopName = shopInfo.shopName;
        }

        String shopAdd = "";
        if (!TextUtils.isEmpty(shopInfo.shopAddr)) {
            shopAdd = shopInfo.shopAddr;
        }
        // The name and address are parsed as HTML, so markup in the data is rendered. An empty
        // string gives an empty Spanned, which the visibility tests below treat as empty.
        Spanned spannedShopName = Html.fromHtml(shopName);
        Spanned spannedShopAdd = Html.fromHtml(shopAdd);
        // The serial is cut to its first 10 characters, for example "ABCDEFGHIJKL" becomes
        // "ABCDEFGHIJ". It is then put in front, in blue, with an ideographic space (U+3000) after
        // it. It goes on the address line when there is no shop name, and on the name line
        // otherwise.
        if (!TextUtils.isEmpty(orderItem.serialId)) {
            String serialId = orderItem.serialId;
            if (serialId.length() > 10) {
                serialId = serialId.substring(0, 10);
            }
            if (TextUtils.isEmpty(shopInfo.shopName)) {
                spannedShopAdd = Html.fromHtml(String.format("<font color='#1D6FF1'>%1$s</font>", serialId) +
                        "\u3000" + orderItem.shopInfo.shopAddr);
            } else {
                spannedShopName = Html.fromHtml(String.format("<font color='#1D6FF1'>%1$s</font>", serialId) + "\u3000" + orderItem.shopInfo.shopName);
            }
        }

        // orderType 5 is checked before the platform branches. Within it, only platform 81 sets
        // the icons.
        if (orderItem.orderType == 5) {
            // The phone-to-shop icon is always hidden for orderType 5; only platform 81 adds the
            // name and address icons.
            holder.telToShopView.setVisibility(View.GONE);
            holder.shopNameView.setVisibility(!TextUtils.isEmpty(spannedShopName) ? View.VISIBLE : View.GONE);
            holder.shopAddressView.setVisibility(View.VISIBLE);
            if (orderItem.platformId == 81) {
                if (!TextUtils.isEmpty(spannedShopName)) {
                    holder.shopNameView.setText(spannedShopName);
                    if (!TextUtils.isEmpty(orderItem.customerTel)) {
                        setDrawableRightResource(R.drawable.dwd_call_icon, holder.shopNameView);
                    } else {
                        holder.shopNameView.setCompoundDrawables(null, null, null, null);
                    }
                }
                // For platform 81 the address icon goes through gotoMap, which routes to the shop
                // coordinates for this platform.
                setDrawableRightResource(R.drawable.dwd_order_address_icon, holder.shopAddressView);
                setViewValue(holder.shopAddressView, spannedShopAdd);
                holder.shopAddressView.setDrawableRightListener(new XTextView.DrawableRightListener() {
                    @Override
                    public void onDrawableRightClick(View view) {
                        gotoMap(orderItem);
                    }

                }, mContext);
                // Because platformId is 81, the name icon's listener calls callCustomPhone instead
                // of opening a map.
                setShopNameRightIconClickListener(holder.shopNameView, orderItem);
            } else {
                holder.shopNameView.setText(spannedShopName);
                setViewValue(holder.shopAddressView, spannedShopAdd);
            }
        } else if (orderItem.platformId == 169) {
            // The phone-to-shop icon is shown unless status is 5 or there is no shop name to show.
            if (orderItem.status != 5 && !TextUtils.isEmpty(spannedShopName)) {
                holder.telToShopView.setVisibility(View.VISIBLE);
            } else {
                holder.telToShopView.setVisibility(View.GONE);
            }
            holder.shopNameView.setText(spannedShopName);
            holder.shopNameView.setVisibility(TextUtils.isEmpty(spannedShopName) ? View.GONE :
                    View.VISIBLE);
            setDrawableRightResource(R.drawable.dwd_order_address_icon, holder.shopNameView);
            setShopNameRightIconClickListener(holder.shopNameView, orderItem);
            setViewValue(holder.shopAddressView, spannedShopAdd);
            holder.shopAddressView.setVisibility(TextUtils.isEmpty(spannedShopAdd) ? View
                    .GONE : View.VISIBLE);
            holder.shopAddressView.setCompoundDrawables(null, null, null, null);

        } else if (orderItem.platformId == 168) {
            holder.telToShopView.setVisibility(View.GONE);
            holder.shopNameView.setVisibility(TextUtils.isEmpty(spannedShopName) ? View.GONE :
                    View.VISIBLE);
            holder.shopAddressView.setVisibility(TextUtils.isEmpty(spannedShopAdd) ? View
                    .GONE : View.VISIBLE);
            setViewValue(holder.shopAddressView, spannedShopAdd);
            holder.shopNameView.setText(spannedShopName);
            // A virtualShop of 1 removes both icons. Otherwise the map icon goes on the name, or
            // on the address when the name was hidden just above for being empty.
            if (shopInfo.virtualShop == 1) {
                holder.shopAddressView.setCompoundDrawables(null, null, null, null);
                holder.shopNameView.setCompoundDrawables(null, null, null, null);
            } else {
                if (holder.shopNameView.getVisibility() == View.GONE) {
                    setDrawableRightResource(R.drawable.dwd_order_address_icon,
                            holder.shopAddressView);
                    holder.shopNameView.setCompoundDrawables(null, null, null, null);
                    setShopNameRightIconClickListener(holder.shopAddressView, orderItem);
                } else {
                    setDrawableRightResource(R.drawable.dwd_order_address_icon, holder
                            .shopNameView);
                    holder.shopAddressView.setCompoundDrawables(null, null, null, null);
                    setShopNameRightIconClickListener(holder.shopNameView, orderItem);
                }
            }
        } else if (orderItem.orderType == 3) {
            // For orderType 3 the phone-to-shop icon always shows, and the map icon sits on the
            // name.
            holder.telToShopView.setVisibility(View.VISIBLE);
            holder.shopNameView.setVisibility(TextUtils.isEmpty(spannedShopName) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(spannedShopName)) {
                holder.shopNameView.setText(spannedShopName);
            }
            setDrawableRightResource(R.drawable.dwd_order_address_icon, holder.shopNameView);
            setShopNameRightIconClickListener(holder.shopNameView, orderItem);
            setViewValue(holder.shopAddressView, spannedShopAdd);
            holder.shopAddressView.setVisibility(TextUtils.isEmpty(spannedShopAdd) ? View
                    .GONE : View.VISIBLE);
            holder.shopAddressView.setCompoundDrawables(null, null, null, null);


        } else {
            holder.telToShopView.setVisibility(View.GONE);
            // An empty name is replaced by a fixed placeholder text, so this branch always shows
            // the name line.
            if (TextUtils.isEmpty(spannedShopName)) {
                spannedShopName = Html.fromHtml("匿名");
            }
            holder.shopNameView.setText(spannedShopName);
            setDrawableRightResource(R.drawable.dwd_order_address_icon, holder.shopNameView);
            holder.shopNameView.setVisibility(View.VISIBLE);

            holder.shopAddressView.setVisibility(View.VISIBLE);
            // The address here is the raw shopAddr string, so it is not parsed as HTML and shows
            // no serial prefix.
            setViewValue(holder.shopAddressView, shopInfo.shopAddr);
            holder.shopAddressView.setCompoundDrawables(null, null, null, null);
            setShopNameRightIconClickListener(holder.shopNameView, orderItem);
        }
        // Runs after the branches above because, for platform 168, it reads the name visibility
        // they set.
        setShopAddreView(holder, orderItem);

    }

    /**
     * Picks one of two address styles. The prominent one is 18sp, two lines and stroked at 1. The
     * plain one is 16sp, one line, fill only and stroke 0.5. Example: platform 168 with a hidden
     * name gets the prominent style.
     */
    private void setShopAddreView(OrderViewHolder holder, OrderItem orderItem) {
        if (orderItem.platformId == 169 || orderItem.orderType == 3) {
            setTextStyle(holder.shopAddressView, mContext.getResources().getColor(R.color.light_black_color), 18, 2, Paint.Style.FILL_AND_STROKE, 1f);
        } else if (orderItem.platformId == 168) {
            if (holder.shopNameView.getVisibility() == View.GONE) {
                setTextStyle(holder.shopAddressView, mContext.getResources().getColor(R.color.light_black_color), 18, 2, Paint.Style.FILL_AND_STROKE, 1f);
            } else {
                setTextStyle(holder.shopAddressView, mContext.getResources().getColor(R.color.c4_dwd), 16, 1, Paint.Style.FILL, 0.5f);
            }
        } else {
            setTextStyle(holder.shopAddressView, mContext.getResources().getColor(R.color.c4_dwd), 16, 1, Paint.Style.FILL, 0.5f);

        }
    }

    /**
     * colorId receives an already-resolved colour value, not a resource id. textSize is read as sp
     * by setTextSize. The stroke width only shows when the style includes STROKE.
     */
    private void setTextStyle(TextView textView, int colorId, int textSize, int maxLines, Paint.Style style, float strokWidth) {
        textView.setTextColor(colorId);
        textView.setTextSize(textSize);
        textView.setMaxLines(maxLines);
        // 对TextView设置不同的画笔对象
        final TextPaint tp = textView.getPaint();
        // 设置Paint的标志:抗锯齿
        // 字体的边缘将变得平滑,失真度降低
        tp.setAntiAlias(true);
        tp.setStyle(style);
        tp.setStrokeWidth(strokWidth);
    }

    /**
     * Each bind makes a new listener that captures the current orderItem. Platform 81 rows call
     * callCustomPhone on a tap; all others go to gotoMap.
     */
    private void setShopNameRightIconClickListener(XTextView shopNameView, final OrderItem orderItem) {
        shopNameView.setDrawableRightListener(new XTextView.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                if (orderItem.platformId == 81) {
                    if (mListener != null) {
                        mListener.callCustomPhone(orderItem);
                    }
                } else {
                    gotoMap(orderItem);
                }
            }
        }, mContext);
    }

    /**
     * Checks run in this order: platform 81 and orderType 3 route to the shop. Otherwise btnValue
     * 4, 5, 10, 11 or 22 routes to the shop, and any other value routes to the customer. Example:
     * platform 194 with BTN_VALUE_25 goes to customerLat and customerLng.
     */
    private void gotoMap(OrderItem orderItem) {
        OrderShopItem shopInfo = orderItem.shopInfo;

        if (orderItem.platformId == 81) {
            if (mListener != null) {
                mListener.gotoRouteMap(shopInfo.shopLat, shopInfo.shopLng);
            }
            return;
        }
        if (orderItem.orderType == 3) {
            if (mListener != null) {
                mListener.gotoRouteMap(shopInfo.shopLat, shopInfo.shopLng);
            }
            return;
        }
        if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_4.getValue() ||
                orderItem.btnValue == BtnValueEnum.BTN_VALUE_5.getValue() ||
                orderItem.btnValue == BtnValueEnum.BTN_VALUE_10.getValue() ||
                orderItem.btnValue == BtnValueEnum.BTN_VALUE_11.getValue() ||
                orderItem.btnValue == BtnValueEnum.BTN_VALUE_22.getValue()) {
            if (mListener != null) {
                mListener.gotoRouteMap(shopInfo.shopLat, shopInfo.shopLng);
            }
        } else {
            if (mListener != null) {
                mListener.gotoRouteMap(orderItem.customerLat, orderItem.customerLng);
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to its
     * minimum size first. The other three sides are cleared.
     */
    private void setDrawableRightResource(int id, TextView textView) {
        Drawable drawable = mContext.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Shows the trimmed customer address, or a fallback string when it is empty; orderType 3 gets
     * the express-site text. The name is masked, for example "Smith" becomes "S**".
     */
    private void setCustomAddress(final OrderItem orderItem, final OrderViewHolder holder) {
        String customerAddr = orderItem.customerAddr;
        if (TextUtils.isEmpty(customerAddr)) {
            if (orderItem.orderType == 3) {
                holder.receivingAddressView.setText(expressCustomerAddr);
            } else {
                holder.receivingAddressView.setText(mContext.getString(R.string.dwd_no_address));
            }
        } else {
            holder.receivingAddressView.setText(customerAddr.trim());
        }
        boolean customerNameNotEmpty = !TextUtils.isEmpty(orderItem.customerName);
        if (customerNameNotEmpty) {
            holder.receivingNameView.setVisibility(View.VISIBLE);
            String customName = orderItem.customerName;
            // Empty names never reach this substring because of the isEmpty test above, so a
            // one-character name is safe here.
            customName = customName.substring(0, 1);
            holder.receivingNameView.setText(customName + "**");
        } else {
            holder.receivingNameView.setVisibility(View.GONE);
        }

        // A phone icon is offered for platform 168 unless btnValue is BTN_VALUE_5, and for
        // BTN_VALUE_25 on any platform. Every other row has both icons cleared.
        if (orderItem.platformId == 168 && orderItem.btnValue != BtnValueEnum.BTN_VALUE_5.getValue()) {
            setCustomerPhoneView(orderItem, holder, customerNameNotEmpty);
        } else if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()) {
            setCustomerPhoneView(orderItem, holder, customerNameNotEmpty);
        } else {
            holder.receivingNameView.setCompoundDrawables(null, null, null, null);
            holder.receivingAddressView.setCompoundDrawables(null, null, null, null);
        }

        // The old address is drawn with the strike-through set in findView and is hidden when
        // empty.
        if (TextUtils.isEmpty(orderItem.oldCustomerAddr)) {
            holder.oldReceivingAddressView.setVisibility(View.GONE);
        } else {
            holder.oldReceivingAddressView.setVisibility(View.VISIBLE);
            holder.oldReceivingAddressView.setText(orderItem.oldCustomerAddr);
        }
    }

    /**
     * With a customer name, the call icon goes on the name line. Without one it goes on the
     * address line, except for orderType 4, 8 and 3, which get no icon. The icon appears only when
     * customerTel is non-empty.
     */
    private void setCustomerPhoneView(final OrderItem orderItem, OrderViewHolder holder, boolean customerNameNotEmpty) {
        if (customerNameNotEmpty) {
            if (!TextUtils.isEmpty(orderItem.customerTel)) {
                setDrawableRightResource(R.drawable.dwd_call_icon, holder.receivingNameView);
            } else {
                holder.receivingNameView.setCompoundDrawables(null, null, null, null);
            }
            holder.receivingNameView.setDrawableRightListener(new XTextView.DrawableRightListener() {
                @Override
                public void onDrawableRightClick(View view) {
                    if (mListener != null) {
                        mListener.callCustomPhone(orderItem);
                    }
                }
            }, mContext);
            holder.receivingAddressView.setCompoundDrawables(null, null, null, null);
        } else {
            holder.receivingNameView.setCompoundDrawables(null, null, null, null);
            if (orderItem.orderType == 4 || orderItem.orderType == 8 || orderItem.orderType == 3) {
                holder.receivingAddressView.setCompoundDrawables(null, null, null, null);
            } else {
                if (!TextUtils.isEmpty(orderItem.customerTel)) {
                    setDrawableRightResource(R.drawable.dwd_call_icon, holder.receivingAddressView);
                } else {
                    holder.receivingAddressView.setCompoundDrawables(null, null, null, null);
                }
                holder.receivingAddressView.setDrawableRightListener(new XTextView.DrawableRightListener() {
                    @Override
                    public void onDrawableRightClick(View view) {
                        if (mListener != null) {
                            mListener.callCustomPhone(orderItem);
                        }
                    }

                }, mContext);
            }
        }
    }

    /**
     * Changes the colour and the background together, and only when the colour differs, so a row
     * whose colour already matches keeps its current background.
     */
    private void setLabelTextView(TextView textView, int textColor, int bg) {
        if (textView.getCurrentTextColor() != textColor) {
            textView.setTextColor(textColor);
            textView.setBackgroundResource(bg);
        }
    }

    /**
     * The tag layout is hidden and its children removed at the start of every bind, so recycled
     * rows never keep old tags. The layout is shown again only when the list is non-empty.
     */
    private void initLabelView(ArrayList<LabelBean> newLabelList, OrderViewHolder holder) {
        holder.orderTagLayout.setVisibility(View.GONE);

        // Padding and margins are given in dp and converted to pixels for the current density.
        int paddingLeft = DisplayUtil.dip2px(mContext, 4f);
        int paddingTop = DisplayUtil.dip2px(mContext, 1f);
        int margin = DisplayUtil.dip2px(mContext, 2f);
        float leftBottom = DisplayUtil.dip2px(mContext, 0f);
        float rightBottom = DisplayUtil.dip2px(mContext, 2f);

        int size = 0;
        boolean haveTag = false;
        if (newLabelList != null) {
            size = newLabelList.size();
            if (size > 0) {
                haveTag = true;
            }
        }
        // Children are removed before the empty-list return, so a row without labels ends up with
        // an empty, hidden tag area.
        holder.orderTagView.removeAllViews();
        if (!haveTag) {
            return;
        }
        holder.orderTagView.setChildViewMargin(paddingLeft, margin);
        for (int i = 0; i < size; i++) {
            LabelBean label = newLabelList.get(i);
            if (label == null || TextUtils.isEmpty(label.labelText)) {
                continue;
            }
            TextView tv = new TextView(mContext);
            tv.setIncludeFontPadding(false);
            // 12 is in sp because setTextSize(float) uses sp units.
            tv.setTextSize(12);
            tv.setText(label.labelText);
            if (!TextUtils.isEmpty(label.labelColor)) {
                // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB"; a malformed string
                // throws IllegalArgumentException during the bind.
                int tagTextColor = Color.parseColor(label.labelColor);
                tv.setTextColor(tagTextColor);
            }
            tv.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

            GradientDrawable normalBackgroundDrawable = new GradientDrawable();
            normalBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            // The radii go in pairs for the top-left, top-right, bottom-right and bottom-left
            // corners. The top corners get 0 and the bottom corners 2dp.
            normalBackgroundDrawable.setCornerRadii(new float[]{leftBottom, leftBottom, leftBottom, leftBottom,
                    rightBottom, rightBottom, rightBottom, rightBottom});
            if (!TextUtils.isEmpty(label.bgColor)) {
                int color = Color.parseColor(label.bgColor);
                normalBackgroundDrawable.setColor(color);
            }
            tv.setBackgroundDrawable(normalBackgroundDrawable);

            holder.orderTagView.addView(tv);
        }

        holder.orderTagLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Calls setText only when the characters differ, which avoids a relayout for unchanged text. A
     * null view is ignored.
     */
    private void setViewValue(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.equals(textView.getText(), text)) {
            textView.setText(text);
        }
    }


    /**
     * One per inflated row, stored under the tag dwd_tag_order and filled by findView. It is
     * public so that callers of updateView can pass holders they read from row views.
     */
    public static class OrderViewHolder {
        TextView incomeView;
        XTextView shopAddressView;
        XTextView shopNameView;
        XTextView receivingAddressView;
        TextView oldReceivingAddressView;
        XTextView receivingNameView;
        TextView operateBtn;
        View orderLayout;
        RelativeLayout receivingNameLayout;
        RelativeLayout layoutOnTimeReward;

        TextView requireTimeView;
        TextView punctualRewardView;

        TextView distanceFromShop2CustomerView;
        TextView distanceFromMe2ShopView;

        View showRouteView;
        TextView timedOutView;
        TextView integralView;
        LinearLayout orderTagLayout;
        WrapViewGroup orderTagView;
        View sendOrderLayout;
        View distanceLine;
        TextView orderCountView;

        ImageView redPacketIconView;
        TextView helpBuyFoodView;
        ImageView telToShopView;
        View shopInfoLayout;
    }


    public void clear() {
        if (mOriginalValues != null) {
            mOriginalValues.clear();
        }
    }

    public void setCanFilter(boolean flag) {
        canFilter = flag;
    }

    /**
     * This re-runs the filter with the last search. Before any search, filterContent is
     * null, which is treated as empty and shows every row.
     */
    public void update() {
        // The filter runs asynchronously, so mObjects and the list change later, in
        // publishResults, not when this returns.
        getFilter().filter(filterContent);
    }


    /**
     * Queued tasks run only on the switch to idle. They run on the calling thread while
     * mPendingNotify is locked, and each one is removed after it runs. Since mScrollState is
     * already idle, every task now refreshes rows instead of queueing itself again.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollState == SCROLL_STATE_IDLE) {
            synchronized (mPendingNotify) {
                Iterator<Runnable> it = mPendingNotify.iterator();
                for (; it.hasNext(); ) {
                    Runnable task = it.next();
                    task.run();
                    it.remove();
                }

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    public interface ItemClickListener {

        void callToShop(OrderItem orderItem);

        void gotoRouteMap(int lat, int lng);

        void callCustomPhone(OrderItem orderItem);

        void callClick(String msg, String customerId);

        void orderOperateClick(OrderItem item, int position);

        void forbiddenCancelOrder();
    }


    /**
     * A lighter refresh than setValue. It updates only the finish button (when btnValue is
     * BTN_VALUE_25), the required time and the punctual reward or penalty, and leaves the rest of
     * the row as bound. A null holder or item is ignored.
     */
    public void updateView(OrderViewHolder holder, OrderItem orderItem) {
        if (holder == null || orderItem == null) {
            return;
        }
        if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()) {
            refreshFinishBtn(orderItem, holder.operateBtn, holder);
        }
        refreshReuqireTime(holder, orderItem);
        refreshPunctualRewardView(holder, orderItem);
    }

    /**
     * Refreshes the visible rows of mListView at once. While scrolling, the same task queues
     * itself in mPendingNotify instead. Children are indexed from the first visible position; for
     * example, visible positions 5 to 8 map to children 0 to 3.
     */
    public void notifyDataChanged() {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                int lastVisibleItem = mListView.getLastVisiblePosition();
                for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
                    if (mScrollState == SCROLL_STATE_IDLE) {
                        OrderViewHolder holder = (OrderViewHolder) mListView.getChildAt
                                (index - firstVisibleItem).getTag(R.id.dwd_tag_order);
                        OrderItem o = getItem(index);
                        updateView(holder, o);
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }
                    }
                }
            }
        };
        task.run();
    }

    /**
     * Same as the no-argument version, but walks the given list instead of mListView. A null list
     * does nothing.
     */
    public void notifyDataChanged(final ListView listView) {
        if (listView == null) {
            return;
        }
        Runnable task = new Runnable() {

            @Override
            public void run() {
                int firstVisibleItem = listView.getFirstVisiblePosition();
                int lastVisibleItem = listView.getLastVisiblePosition();
                for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
                    if (mScrollState == SCROLL_STATE_IDLE) {
                        OrderViewHolder holder = (OrderViewHolder) listView.getChildAt
                                (index - firstVisibleItem).getTag(R.id.dwd_tag_order);
                        OrderItem o = getItem(index);
                        updateView(holder, o);
                    } else {
                        synchronized (mPendingNotify) {
                            mPendingNotify.add(this);
                        }
                    }
                }
            }
        };
        task.run();
    }

    /**
     * The operate button's tag holds the btnValue whose background was last applied, so the
     * background is reset only when the type changes. Platform 81 orderType 5 rows go to
     * refreshBtn first. The text is forced to white at the end.
     */
    private void refreshBtnStatus(OrderItem orderItem, TextView operateBtn, OrderViewHolder holder) {

        if (orderItem.orderType == 5 && orderItem.platformId == 81) {
            refreshBtn(orderItem, operateBtn);
            return;
        }

        if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_4.getValue() ||
                orderItem.btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
            // For BTN_VALUE_4 and BTN_VALUE_5 the background, text and tag are updated only when
            // the text differs from what is shown.
            if (!TextUtils.equals(operateBtn.getText(), orderItem.btnText)) {
                operateBtn.setBackgroundResource(R.drawable.dwd_green_btn_selector);
                operateBtn.setText(orderItem.btnText);
                operateBtn.setTag(orderItem.btnValue);
            }

        } else if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()
                || orderItem.btnValue == BtnValueEnum.BTN_VALUE_23.getValue()) {

            refreshFinishBtn(orderItem, operateBtn, holder);

        } else if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_15.getValue()) {
            Object tagView = operateBtn.getTag();
            // Example: a button already tagged 15 keeps its background and only has its text
            // replaced.
            if (tagView == null || (int) tagView != BtnValueEnum.BTN_VALUE_15.getValue()) {
                operateBtn.setBackgroundResource(R.drawable.dwd_take_photo_btn_selector);
                operateBtn.setTag(orderItem.btnValue);
            }
            operateBtn.setText(orderItem.btnText);
        } else if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_22.getValue()) {
            Object tagView = operateBtn.getTag();
            if (tagView == null || (int) tagView != BtnValueEnum.BTN_VALUE_22.getValue()) {
                operateBtn.setBackgroundResource(R.drawable.dwd_take_photo_btn_selector);
                operateBtn.setTag(orderItem.btnValue);
            }
            operateBtn.setText(orderItem.btnText);
        } else {
            if (!TextUtils.equals(operateBtn.getText(), orderItem.btnText)) {
                operateBtn.setText(orderItem.btnText);
            }
            Object tagView = operateBtn.getTag();
            // Every other btnValue is tagged 10, whatever its own value. On the next bind, the
            // background is reapplied only if the tag is no longer 10.
            if (tagView == null || (int) tagView != BtnValueEnum.BTN_VALUE_10.getValue()) {
                operateBtn.setBackgroundResource(R.drawable.dwd_blue_btn_selector);
                operateBtn.setTag(10);
            }
        }
        if (operateBtn.getCurrentTextColor() != whiteColor) {
            operateBtn.setTextColor(whiteColor);
        }
    }

    /**
     * Used only for platform 81 orderType 5 rows. The background is chosen from BTN_VALUE_30, 35,
     * 40 or 45 when the tagged value changes. Any other value keeps the previous background but
     * still updates the tag, and the text is always rewritten.
     */
    private void refreshBtn(OrderItem orderItem, TextView operateBtnView) {
        boolean btnTypeChange = true;
        Object tagView = operateBtnView.getTag();
        if (tagView != null && (int) tagView == orderItem.btnValue) {
            btnTypeChange = false;
        }
        if (btnTypeChange) {
            switch (BtnValueEnum.toEnum(orderItem.btnValue)) {
                case BTN_VALUE_30:
                    operateBtnView.setBackgroundResource(R.drawable.dwd_green_btn_selector);
                    break;
                case BTN_VALUE_35:
                    operateBtnView.setBackgroundResource(R.drawable.dwd_blue_btn_selector);
                    break;
                case BTN_VALUE_40:
                    operateBtnView.setBackgroundResource(R.drawable.dwd_finish_btn_selector);
                    break;
                case BTN_VALUE_45:
                    operateBtnView.setBackgroundResource(R.drawable.dwd_prospecting_fail_bg);
                    break;
                default:
                    break;
            }
            operateBtnView.setTag(orderItem.btnValue);
        }
        operateBtnView.setText(orderItem.btnText);

        if (operateBtnView.getCurrentTextColor() != whiteColor) {
            operateBtnView.setTextColor(whiteColor);
        }
    }

    private void refreshReuqireTime(OrderViewHolder holder, OrderItem orderItem) {
        if (holder.requireTimeView == null) {
            return;
        }
        // For BTN_VALUE_4, 5 and 22 the fetch deadline fetchRequireTm is shown; every other value
        // shows requireTm.
        if (orderItem.btnValue == BtnValueEnum.BTN_VALUE_4.getValue() ||
                orderItem.btnValue == BtnValueEnum.BTN_VALUE_5.getValue() ||
                orderItem.btnValue == BtnValueEnum.BTN_VALUE_22.getValue()) {
            holder.requireTimeView.setText(orderItem.fetchRequireTm);
        } else {
            holder.requireTimeView.setText(orderItem.requireTm);
        }

    }

    private void refreshPunctualRewardView(OrderViewHolder holder, OrderItem orderItem) {
        if (holder.punctualRewardView == null) {
            return;
        }

        // An overtime order hides the on-time reward and shows punishDesc only when it is
        // non-empty. Otherwise the penalty view is hidden and the reward shows when punctualTm is
        // non-empty.
        if (orderItem.orderOvertime) {
            holder.layoutOnTimeReward.setVisibility(View.GONE);
            if (TextUtils.isEmpty(orderItem.punishDesc)) {
                holder.timedOutView.setVisibility(View.GONE);
            } else {
                holder.timedOutView.setVisibility(View.VISIBLE);
                holder.timedOutView.setText(orderItem.punishDesc);
            }
        } else {
            holder.timedOutView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(orderItem.punctualTm)) {
                holder.layoutOnTimeReward.setVisibility(View.GONE);
            } else {
                holder.layoutOnTimeReward.setVisibility(View.VISIBLE);
                holder.punctualRewardView.setText(orderItem.punctualTm);
                holder.punctualRewardView.setTextColor(orangeColor);
                holder.punctualRewardView.setBackgroundResource(R.drawable.dwd_light_orange_solid_bg);
            }
        }
    }

    private void refreshFinishBtn(OrderItem orderItem, TextView operateBtnView, OrderViewHolder holder) {
        boolean btnTypeChange = true;
        Object tagView = operateBtnView.getTag();
        if (tagView != null && (int) tagView == orderItem.btnValue) {
            btnTypeChange = false;
        }
        // The rounded background is used when the route view is hidden. It is chosen from the
        // current visibility on every call, so the visibility must be set before this runs.
        int show = holder.showRouteView.getVisibility();
        if (show == View.GONE) {
            operateBtnView.setBackgroundResource(R.drawable.dwd_finish_radius_btn_selector);
        } else {
            operateBtnView.setBackgroundResource(R.drawable.dwd_finish_btn_selector);
        }
        // The background is reset on every call, but the tag is written only when btnValue
        // changed.
        if (btnTypeChange) {
            operateBtnView.setTag(orderItem.btnValue);
        }
        operateBtnView.setText(orderItem.btnText);
    }

    /**
     * Dispatches on the tapped view's id. A null item does nothing, and any id not listed here is
     * ignored. Request code 1001 is used for every screen this starts.
     */
    public void click(View v, OrderItem orderItem, int position) {
        if (orderItem == null) {
            return;
        }
        Intent intent;
        OrderShopItem shopItem = orderItem.shopInfo;
        switch (v.getId()) {
            case R.id.dwd_order_list_item_layout:
                // orderType 8 opens a Weex page built from groupId and orderId, then stores true
                // under the key "is_back_from_cn". Other rows open OrderDetailsActivity_ with the
                // order id, the optional shop id and typeStatus.
                if (orderItem.orderType == 8) {
                    String path = String.format("milavanStation/OrderPackageDetails.js?groupId=%s&orderId=%s", orderItem.groupId, orderItem.id);
                    FlashWeexManager.getInstance().startActivityForResultFromWeex(mContext, path, 1001);
                    ShareStoreHelper.putBoolean(mContext,"is_back_from_cn",true);
                } else {
                    intent = new Intent();
                    intent.setClass(mContext, OrderDetailsActivity_.class);
                    intent.putExtra("orderId", orderItem.id);
                    if (shopItem != null) {
                        intent.putExtra("SHOP_ID", shopItem.shopId);
                    }
                    intent.putExtra("ORDER_TYPED_STATUS", orderItem.typeStatus);
                    mContext.startActivityForResult(intent, 1001);
                }

                break;
            case R.id.dwd_shop_operate_btn:
                if (mListener != null) {
                    mListener.orderOperateClick(orderItem, position);
                }
                break;
            // The view held as showRouteView starts a cancel through cancleOrder rather than
            // opening a map.
            case R.id.dwd_view_route_view:
                cancleOrder(orderItem);
                break;
            case R.id.dwd_help_buy_food_view:
                intent = new Intent();
                intent.setClass(mContext, OrderDetailsActivity_.class);
                intent.putExtra("orderId", orderItem.id);
                // Opens the same details screen as a row tap, with an extra asking it to scroll to
                // the goods info.
                intent.putExtra("scroll_to_goods_info", 1);
                intent.putExtra("ORDER_TYPED_STATUS", orderItem.typeStatus);
                mContext.startActivityForResult(intent, 1001);
                break;
            case R.id.dwd_tel_to_shop_view:
                if (mListener != null) {
                    mListener.callToShop(orderItem);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 执行取消订单
     */
    private void cancleOrder(OrderItem orderItem) {
        // Integer division truncates the gap to whole seconds. Example: 2999 ms gives 2 and is
        // rejected with a toast; 3000 ms gives 3 and passes. lastClickTime changes only when a
        // cancel is accepted.
        long secondsSinceLastClick = (System.currentTimeMillis() - lastClickTime) / 1000;
        if (secondsSinceLastClick <= 2) {
            HxUiComponentSdk.getInstance().toast(mContext.getString(R.string.request_frequent));
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (orderItem != null) {
            OrderCancelManager ocm = OrderCancelManager.getInstance();
            // Binds the shared OrderCancelManager instance to this activity and item, then starts
            // the cancel with false.
            ocm.bind(mContext, orderItem).cancleOrder(false);
        }
    }

    /**
     * Walks up from the tapped view to the row ancestor with id dwd_order_list_item_parent_id and
     * reads the position getView stored there. It returns -1 when no ancestor or tag is found, or
     * when the position is beyond the current mObjects size.
     */
    public int getPosition(View v) {
        View orderView = findParentRecursively(v, R.id.dwd_order_list_item_parent_id);
        int position = -1;
        if (orderView != null) {
            Object tagView = orderView.getTag(R.id.dwd_tag_order_position);
            if (tagView != null) {
                position = (int) tagView;
            }
        }
        return position < mObjects.size() ? position : -1;
    }

    /**
     * Checks the view itself before its parents. It stops with null at the top of the hierarchy or
     * at a parent that is not a View, such as the window's root.
     */
    private View findParentRecursively(View view, final int id) {
        if (view.getId() == id) {
            return view;
        }
        final ViewParent parent = view.getParent();
        if (parent == null)
            return null;
        if (parent instanceof View) {
            return findParentRecursively((View) parent, id);
        }
        return null;
    }
}
