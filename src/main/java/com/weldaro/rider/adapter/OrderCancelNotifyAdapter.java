/*
 * Lists cancelled-order notices in a RecyclerView and reports "detail" taps through a listener
 * interface. The list is replaced by setData or grown by addData. Neither call notifies the
 * RecyclerView. Each bind fills order id, shop and customer addresses and forces the card width.
 * That width is a static value computed from the screen width when an adapter is constructed.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.OrderNotify;

import java.util.ArrayList;

public class OrderCancelNotifyAdapter extends RecyclerView.Adapter{
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    private ArrayList<OrderNotify> orderNotifies;
    private Context mContext;
    private OnclickListener onclickListener;

    /**
     * Static, so it is shared by all instances and recomputed by each constructor.
     */
    private static int itemWidth = 140;

    /**
     * Keeps the caller's list itself, so later changes to that list show on the next refresh.
     */
    public void setData(ArrayList<OrderNotify> notifys) {
        if (orderNotifies == null) {
            orderNotifies = new ArrayList<OrderNotify>();
        }
        orderNotifies = notifys;
    }

    /**
     * Appends into the current list, creating one if none exists; a null argument is ignored.
     */
    public void addData(ArrayList<OrderNotify> notifys) {
        if (orderNotifies == null) {
            orderNotifies = new ArrayList<OrderNotify>();
        }
        if(notifys!=null){
            orderNotifies.addAll(notifys);
        }
    }

    public OrderCancelNotifyAdapter(Context context ) {
        mContext = context;
        // Screen width minus 70dp, e.g. 1080px minus 210px at density 3 gives 870px.
        itemWidth = DwdRiderApplication.screenWidth - DisplayUtil.dip2px(mContext,70);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dwd_order_cancel_notify_item, null);
        return new BodyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BodyViewHolder) {
            OrderNotify notify = null;
            if (orderNotifies!=null) {
                notify = orderNotifies.get(position);
            }

            BodyViewHolder viewHolder = (BodyViewHolder) holder;
            // The order id is inserted into the placeholder string resource.
            viewHolder.orderIdView.setText(mContext.getString(R.string.dwd_order_id_placeholder, notify.orderId));
            viewHolder.shopNameView.setText(notify.shopName);
            viewHolder.shopAddrView.setText(notify.shopAddr);
            viewHolder.customerAddrView.setText(notify.customerAddr);

            // The card's width is set again on every bind, so each row gets the shared itemWidth.
            RelativeLayout layout = (RelativeLayout)viewHolder.rootView.findViewById(R.id.dwd_order_cancel_notify_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
            params.width = itemWidth;
            layout.setLayoutParams(params);

        }

    }

    @Override
    public int getItemCount() {
        return (orderNotifies == null || orderNotifies == null )? 0 : orderNotifies.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_ITEM;
    }


    public class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rootView;
        TextView orderIdView;
        TextView detailView;
        TextView shopNameView;
        TextView shopAddrView;
        TextView customerAddrView;

        public BodyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.dwd_order_cancel_notify_root_view);
            orderIdView =itemView.findViewById(R.id.dwd_order_id_view);
            detailView = itemView.findViewById(R.id.dwd_order_detail_view);
            shopNameView = itemView.findViewById(R.id.dwd_shop_name_view);
            shopAddrView = itemView.findViewById(R.id.dwd_shop_address_view);
            customerAddrView = itemView.findViewById(R.id.dwd_receiving_address_view);

            // Only the detail view is clickable; the rest of the row ignores taps.
            detailView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == null || orderNotifies == null) {
                return;
            }
            // A negative position means the holder is no longer bound, so the tap is dropped.
            int position = getPosition();
            if (position < 0) {
                return;
            }
            OrderNotify notify = orderNotifies.get(position);
            // With no listener registered the tap does nothing.
            if(onclickListener!=null){
                onclickListener.gotoDetail(notify.orderId);
            }
        }
    }

    /**
     * The listener receives the order id of the tapped row's notice.
     */
    public void setOnclickListener(OnclickListener onclickListener){
        this.onclickListener = onclickListener;
    }

    public interface OnclickListener{
        void gotoDetail(String orderId);
    }
}
