/*
 * Binds recommended order groups to swipeable cards in a RecyclerView; each card shows the first
 * order of its group with income, points, labels, time, goods, pickup and delivery addresses,
 * distances and a remark. onCreateViewHolder inflates the card and passes it to the
 * CardAdapterHelper. onBindViewHolder first clears the recycled holder's listeners and group, then
 * fills the views and wires the drag, map and grab actions. The host registers an OnCardListener
 * through setOnCardListener to hear when a card is dragged away or grabbed; without one both
 * actions do nothing. The layout of the shop, delivery address and remark depends on the group's
 * platformId string.
 */
package com.weldaro.rider.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.OrderMapActivity;
import com.weldaro.rider.model.GrabOrderGroup;
import com.weldaro.rider.model.GrabOrderItem;
import com.weldaro.rider.model.LabelBean;
import com.weldaro.rider.ui.widget.HorizontalWrapViewGroup;
import com.weldaro.rider.widget.gallery.CardAdapterHelper;
import com.weldaro.rider.widget.gallery.DragLayout;

import java.util.ArrayList;

public class RecommendOrderAdapter extends RecyclerView.Adapter<RecommendOrderAdapter.ViewHolder> {
    /**
     * Backing list, kept by reference as passed in; getItemCount treats null as empty, and a null
     * entry ends its bind early with listeners cleared and holder.group null.
     */
    private ArrayList<GrabOrderGroup> groups = null;
    /**
     * Serves as the Context for dip2px, the label TextViews and string resources, and starts
     * OrderMapActivity.
     */
    private BaseActivity activity;
    /**
     * Receiver of card-removed and grab events; it may be null, and both click and drag callbacks
     * read the field when they fire, so setting it after binding still takes effect.
     */
    private OnCardListener listener;
    /**
     * One helper serves every card: it is called once per created view and once per bind with the
     * position and item count.
     */
    private CardAdapterHelper cardHelper = new CardAdapterHelper();

    public RecommendOrderAdapter(BaseActivity context, ArrayList<GrabOrderGroup> groups) {
        this.activity = context;
        this.groups = groups;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view to the list itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_order, parent, false);
        cardHelper.onCreateViewHolder(parent,view);
        return new ViewHolder(view);
    }

    /**
     * Per-binding state is reset before any early return, so a recycled card never keeps the drag
     * listener, button clicks or group of the order it showed before. Binding stops when the group
     * is null, its orderList is null or empty, or the first order is null; only orderList.get(0)
     * is displayed and any further orders in the group are ignored.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CNLog.d("onBindViewHolder->position:" + position);
        holder.dragLayout.reset();
        cardHelper.onBindViewHolder(holder.itemView,position,getItemCount());
        holder.group = null;
        // A no-op listener replaces the previous binding's one, so dragging away a card whose data
        // is invalid reports nothing for an old position or group.
        holder.dragLayout.setDragListener(new DragLayout.OnDragListener() {
            @Override
            public void onViewDisappear() {
            }
        });
        holder.viewOrderMapButton.setOnClickListener(null);
        holder.grabOrderButton.setOnClickListener(null);
        // position lies within getItemCount, so groups must not shrink without a matching notify
        // call on the adapter.
        final GrabOrderGroup grabOrderGroup = groups.get(position);
        if (grabOrderGroup == null) {
            return;
        }
        if (grabOrderGroup.orderList == null || grabOrderGroup.orderList.size() <= 0) {
            return;
        }
        final GrabOrderItem item = grabOrderGroup.orderList.get(0);
        if (item == null) {
            return;
        }
        // The group is stored only after all three checks pass; the drag callback below reads it
        // from the holder when the drag ends.
        holder.group = grabOrderGroup;
        holder.dragLayout.setDragListener(new DragLayout.OnDragListener() {
            @Override
            public void onViewDisappear() {
                if(listener != null){
                    // Reports the position captured at bind time together with the group stored on
                    // the holder.
                    listener.onCardRemoved(position,holder.group);
                }
            }
        });
        //配送费
        if (!TextUtils.isEmpty(grabOrderGroup.income)) {
            CNLog.d("grabOrderGroup.income:"+grabOrderGroup.income);
            holder.incomeView.setVisibility(View.VISIBLE);
            holder.incomeView.setText(
                    grabOrderGroup.income);
        } else {
            // INVISIBLE keeps the income slot's space in the layout, whereas the points view below
            // uses GONE and collapses.
            holder.incomeView.setVisibility(View.INVISIBLE);
        }
        //积分
        if(!TextUtils.isEmpty(grabOrderGroup.integral)){
            holder.integralView.setVisibility(View.VISIBLE);
            holder.integralView.setText(grabOrderGroup.integral);
        }else{
            holder.integralView.setVisibility(View.GONE);
        }
        //标签
        if(item.newLabelList != null && item.newLabelList.size() > 0){
            holder.labelContainer.setVisibility(View.VISIBLE);
            // Label views from the previous binding are removed before new ones are added; the
            // else branch only hides the container without clearing it.
            holder.labelContainer.removeAllViews();
            int padding1 = DisplayUtil.dip2px(activity,4);
            int padding2 = DisplayUtil.dip2px(activity,1);
            float topRadius = DisplayUtil.dip2px(activity,2);
            float bottomRadius = DisplayUtil.dip2px(activity,2);
            // GradientDrawable.setCornerRadii takes four x/y pairs in the order top-left,
            // top-right, bottom-right, bottom-left, so the first four values round the top corners
            // and the last four the bottom; both radii are dip2px(2) here.
            float[] radii = new float[]{topRadius,topRadius,
                    topRadius,topRadius,bottomRadius,bottomRadius,bottomRadius,bottomRadius};
            // A null bean or empty labelText is skipped. Each remaining label gets its own
            // TextView and its own drawable, because one drawable object can hold only one fill
            // colour.
            for(int i=0;i<item.newLabelList.size();i++){
                LabelBean labelBean = item.newLabelList.get(i);
                if(labelBean != null && !TextUtils.isEmpty(labelBean.labelText)){
                    TextView labelView = new TextView(activity);
                    labelView.setIncludeFontPadding(false);
                    // setTextSize with a single float uses scaled pixels, so the 12 follows the
                    // user's font scale.
                    labelView.setTextSize(12);
                    labelView.setText(labelBean.labelText);
                    if(!TextUtils.isEmpty(labelBean.labelColor)) {
                        // labelColor, when set, must be a form Color.parseColor accepts, such as
                        // "#RRGGBB"; without it the label keeps the default text colour.
                        labelView.setTextColor(Color.parseColor(labelBean.labelColor));
                    }
                    labelView.setPadding(padding1,padding2,padding1,padding2);
                    GradientDrawable backDrawable = new GradientDrawable();
                    backDrawable.setShape(GradientDrawable.RECTANGLE);
                    backDrawable.setCornerRadii(radii);
                    if(!TextUtils.isEmpty(labelBean.bgColor)) {
                        // Without bgColor the drawable has no fill, so only the padding and
                        // rounded shape apply.
                        backDrawable.setColor(Color.parseColor(labelBean.bgColor));
                    }
                    labelView.setBackgroundDrawable(backDrawable);
                    holder.labelContainer.addView(labelView);
                }
            }
        }else{
            holder.labelContainer.setVisibility(View.INVISIBLE);
        }
        //送达时间
        holder.requireTimeView.setText(TextUtils.isEmpty(grabOrderGroup.requireTm) ? "—" : grabOrderGroup.requireTm);
        //物品类型
        holder.goodsTypeView.setText(TextUtils.isEmpty(item.goodsType) ? "—" : item.goodsType);
        //物品重量
        holder.goodsWeightView.setText(TextUtils.isEmpty(item.weight) ? "—": item.weight);
        //发货地址
        if (TextUtils.equals(grabOrderGroup.platformId, String.valueOf(168)) || TextUtils.equals(grabOrderGroup.platformId, String.valueOf(169))) {
            if (TextUtils.isEmpty(item.shopName)) {
                holder.shopNameView.setVisibility(View.GONE);
            } else {
                holder.shopNameView.setVisibility(View.VISIBLE);
                holder.shopNameView.setText(item.shopName);
            }
            holder.shopAddressView.setText(TextUtils.isEmpty(item.shopAddr) ? "" : item.shopAddr);
            holder.shopAddressView.setMaxLines(2);
        } else {
            holder.shopNameView.setVisibility(View.VISIBLE);
            holder.shopNameView.setText(TextUtils.isEmpty(item.shopName) ? "—" : item.shopName );
            holder.shopAddressView.setText(TextUtils.isEmpty(item.shopAddr) ? "—" : item.shopAddr);
            holder.shopAddressView.setMaxLines(1);
        }
        //收货地址
        {
            StringBuilder customerAddressStr = new StringBuilder();
            if (TextUtils.equals(grabOrderGroup.platformId, String.valueOf(36))) {
                customerAddressStr.append(activity.getString(R.string.dwd_go_to_express_station));
            } else if (TextUtils.equals(grabOrderGroup.platformId, String.valueOf(26))) {
                if (!TextUtils.isEmpty(item.customerName)) {
                    customerAddressStr.append(item.customerName + "\r\n");
                }
                if (!TextUtils.isEmpty(item.customerAddr)) {
                    customerAddressStr.append(item.customerAddr);
                }
            } else {
                if (!TextUtils.isEmpty(item.serialId)) {
                    customerAddressStr.append(item.serialId + " ");
                }
                if (!TextUtils.isEmpty(item.customerAddr)) {
                    customerAddressStr.append(item.customerAddr);
                }
            }
            holder.receivingAddressView.setText(TextUtils.isEmpty(customerAddressStr.toString()) ? "—" : customerAddressStr.toString());
        }
        //距商家
        if (!TextUtils.isEmpty(item.distanceToMe)) {
            holder.distanceToMeView.setVisibility(View.VISIBLE);
            holder.distanceToMeView.setText(item.distanceToMe);
        } else {
            holder.distanceToMeView.setVisibility(View.GONE);
        }
        //距顾客
        if (!TextUtils.isEmpty(item.distanceToCustomer)) {
            holder.distanceToCustomerView.setVisibility(View.VISIBLE);
            holder.distanceToCustomerView.setText(item.distanceToCustomer);
        } else {
            holder.distanceToCustomerView.setVisibility(View.GONE);
        }
        // The separator shows only when both distances are present, so it sits only between two
        // visible values.
        if(!TextUtils.isEmpty(item.distanceToMe) && !TextUtils.isEmpty(item.distanceToCustomer)){
            holder.distanceLine.setVisibility(View.VISIBLE);
        }else{
            holder.distanceLine.setVisibility(View.GONE);
        }
        //备注
        if (TextUtils.equals(grabOrderGroup.platformId, String.valueOf(168))) {
            holder.remarkView.setText("购买商品：" + (TextUtils.isEmpty(item.goodsInfo) ? "—" : item.goodsInfo));
        } else {
            holder.remarkView.setText(
                    "备注：" + (TextUtils.isEmpty(item.remark) ? "—" : item.remark));
        }
        //订单地图
        holder.viewOrderMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderMapActivity.class);
                intent.putExtra("shopLat", String.valueOf(item.shopLat));
                intent.putExtra("shopLng", String.valueOf(item.shopLng));
                intent.putExtra("customerLat", String.valueOf(item.customerLat));
                intent.putExtra("customerLng", String.valueOf(item.customerLng));
                intent.putExtra("close_icon_visible", String.valueOf(true));
                intent.putExtra("orderType", String.valueOf(item.orderType));
                intent.putExtra("platformId", String.valueOf(grabOrderGroup.platformId));
                activity.startActivity(intent);
            }
        });
        //抢单
        holder.grabOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onRobOrder(grabOrderGroup,position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setOnCardListener(OnCardListener listener){
        this.listener = listener;
    }

    /**
     * onCardRemoved is fired from DragLayout's onViewDisappear and onRobOrder from the grab
     * button; the two methods take their arguments in opposite order.
     */
    public interface OnCardListener{
        void onCardRemoved(int position,GrabOrderGroup group);
        void onRobOrder( GrabOrderGroup grabOrderGroup,int position);
    }


    /**
     * Non-static inner class that holds the card's views, looked up once at creation, and the
     * group currently bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hosts the drag gesture; every bind resets it and replaces its disappear listener.
         */
        public DragLayout dragLayout;
        /**
         * 预估收入
         */
        public TextView incomeView;
        /**
         * 积分
         */
        public TextView integralView;
        /**
         * 订单标签
         */
        public HorizontalWrapViewGroup labelContainer;
        /**
         * 送达时间
         */
        public TextView requireTimeView;
        /**
         * 物品类型
         */
        public TextView goodsTypeView;
        /**
         * 物品重量
         */
        public TextView goodsWeightView;
        /**
         * 商家名称
         */
        public TextView shopNameView;
        /**
         * 商家地址
         */
        public TextView shopAddressView;
        /**
         * 距商家距离
         */
        public TextView distanceToMeView;
        /**
         * 收货地址
         */
        public TextView receivingAddressView;
        /**
         * Divider between the two distance views, visible only when both distances are set.
         */
        public View distanceLine;
        /**
         * 距收货地址距离
         */
        public TextView distanceToCustomerView;
        /**
         * 备注信息
         */
        public TextView remarkView;
        /**
         * 查看订单地图
         */
        public View viewOrderMapButton;
        /**
         * 抢单按钮
         */
        public View grabOrderButton;
        /**
         * Group bound to this card, or null when the last bind ended early; the drag callback
         * passes it to onCardRemoved.
         */
        public GrabOrderGroup group;


        /**
         * The casts assume item_recommend_order declares these ids with matching view types; a
         * mismatch throws ClassCastException when the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            dragLayout = (DragLayout) itemView.findViewById(R.id.dwd_drag_layout);
            incomeView = (TextView) itemView.findViewById(R.id.dwd_predict_income);
            integralView = (TextView) itemView.findViewById(R.id.dwd_integral_view);
            labelContainer = (HorizontalWrapViewGroup) itemView.findViewById(R.id.dwd_order_tag_view);
            requireTimeView = (TextView) itemView.findViewById(R.id.dwd_require_time_view);
            goodsTypeView = (TextView) itemView.findViewById(R.id.dwd_goods_type);
            goodsWeightView = (TextView) itemView.findViewById(R.id.dwd_goods_weight);
            shopNameView = (TextView) itemView.findViewById(R.id.dwd_shop_name_view);
            shopAddressView = (TextView) itemView.findViewById(R.id.dwd_shop_address_view);
            distanceToMeView = (TextView) itemView.findViewById(R.id.dwd_distance_to_me_view);
            receivingAddressView = (TextView) itemView.findViewById(R.id.dwd_receiving_address_view);
            distanceLine = itemView.findViewById(R.id.distance_line_view);
            distanceToCustomerView = (TextView) itemView.findViewById(R.id.dwd_distance_to_customer_view);
            remarkView = (TextView) itemView.findViewById(R.id.dwd_remark_message);
            viewOrderMapButton = itemView.findViewById(R.id.dwd_view_order_map);
            grabOrderButton = itemView.findViewById(R.id.dwd_grab_order_btn);
        }
    }
}
