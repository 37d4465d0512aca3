/*
 * Shows the orders of one grab-order group as RecyclerView rows. The data, set through setData, is
 * only read here. Filling each row and reacting to clicks are handed to a separate list adapter.
 * That adapter receives this class's BodyViewHolder, so the two classes share the holder's view
 * fields. Row width is fixed at screen width minus a padding computed once in the constructor.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.GrabOrderGroup;
import com.weldaro.rider.model.GrabOrderItem;

public class GrabGroupOrderRecyclerAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private GrabOrderGroup mGrabOrderGroup;
    /**
     * Receives every bind through setValue and every row click through buttonClick; must not be
     * null.
     */
    private GrabGroupOrderListAdapter mGroupAdapter;

    /**
     * The initial 20 is replaced in the constructor by 10dp converted to pixels, before any holder
     * reads it.
     */
    private int padding = 20;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;


    public GrabGroupOrderRecyclerAdapter(Context context, GrabGroupOrderListAdapter adapter) {
        mContext = context;
        mGroupAdapter = adapter;
        padding = DisplayUtil.dip2px(mContext, 10);
    }

    /**
     * Only stores the group; the caller must refresh the RecyclerView for the change to appear.
     */
    public void setData(GrabOrderGroup group) {
        mGrabOrderGroup = group;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // type.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dwd_grab_group_order_list_item, parent, false);
        return new BodyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BodyViewHolder) {
            GrabOrderItem item = null;
            if (mGrabOrderGroup != null && mGrabOrderGroup.orderList != null) {
                item = mGrabOrderGroup.orderList.get(position);
            }
            // The divider is hidden only on the last row; with three orders, rows 0 and 1 show it
            // and row 2 does not.
            boolean isShowLine = true;
            int count = getItemCount();
            if (count == 0 || position == count - 1) {
                isShowLine = false;
            }
            mGroupAdapter.setValue((BodyViewHolder)holder, item, isShowLine);
        }

    }

    @Override
    public int getItemCount() {
        return (mGrabOrderGroup != null && mGrabOrderGroup.orderList != null) ? mGrabOrderGroup.orderList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
            // Every row uses the same layout, so a single constant view type is reported.
            return ITEM_VIEW_TYPE_ITEM;
    }


    public class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rootView;
        View groupLineView;
        TextView shopNameView;
        TextView shopAddrView;
        TextView distanceToMeView;
        TextView customerAddrView;
        TextView distanceView;
        View distanceLineView;
        TextView requireTimeView;
        WrapViewGroup orderTagView;

        public BodyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.dwd_grab_order_list_item_id);
            // Width is screen width minus padding, e.g. a 1080px screen with 10dp at density 3
            // (30px) gives 1050px; the cast requires the layout's parent to be a LinearLayout.
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.dwd_grab_order_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.width = DwdRiderApplication.screenWidth - padding;
            layout.setLayoutParams(params);
            groupLineView = itemView.findViewById(R.id.dwd_group_line_view);
            shopNameView = (TextView) itemView.findViewById(R.id.dwd_shop_name_view);
            shopAddrView = (TextView) itemView.findViewById(R.id.dwd_shop_address_view);
            distanceToMeView = (TextView) itemView.findViewById(R.id.dwd_distance_to_me_view);
            customerAddrView = (TextView) itemView.findViewById(R.id.dwd_receiving_address_view);
            distanceView = (TextView) itemView.findViewById(R.id.dwd_distance_to_customer_view);
            distanceLineView = itemView.findViewById(R.id.distance_line_view);
            requireTimeView = (TextView) itemView.findViewById(R.id.dwd_request_time_view);

            // FILL_AND_STROKE with a 1px stroke draws the text slightly thicker, giving a bold
            // look without changing the typeface.
            TextPaint shopNamePaint = shopNameView.getPaint();
            shopNamePaint.setAntiAlias(true);
            shopNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            shopNamePaint.setStrokeWidth(1f);

            TextPaint customerAddrPaint = customerAddrView.getPaint();
            customerAddrPaint.setAntiAlias(true);
            customerAddrPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            customerAddrPaint.setStrokeWidth(1f);

            orderTagView = (WrapViewGroup) itemView.findViewById(R.id.dwd_order_tag_view);

            // The whole row is the click target, and clicks route through onClick below.
            rootView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Clicks that arrive with no group or order list are dropped.
            if (v == null || mGrabOrderGroup == null || mGrabOrderGroup.orderList == null) {
                return;
            }
            // getPosition is negative when the holder is no longer bound to a position, so such
            // clicks are ignored.
            int position = getPosition();
            if (position < 0) {
                return;
            }
            GrabOrderItem orderItem = null;
            if (mGrabOrderGroup != null && mGrabOrderGroup.orderList != null) {
                orderItem = mGrabOrderGroup.orderList.get(position);
            }
            // Passes the clicked view, the whole group, the order at that position and the
            // position itself to the delegate.
            mGroupAdapter.buttonClick(v, mGrabOrderGroup, orderItem, position);

        }
    }


}
