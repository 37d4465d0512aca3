/*
 * Renders a group header row in the order map list. cacheView looks up the row's views and wires
 * the guide and correction clicks plus a drag handle. bindToData then fills those views from a
 * TakingHeader card each time the row is bound. Whether the pickup count, delivery count, drag
 * handle and correction button are shown depends on the MapHelper singleton's order type and move
 * flag, and on the card's group type. handleClick and handleLongClick are empty in this class.
 */
package com.weldaro.rider.ordermap.viewholder;

import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.GroupType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.foundation.base.ICard;
import com.weldaro.rider.R;
import com.weldaro.rider.ordermap.enums.OrderType;
import com.weldaro.rider.ordermap.helper.MapHelper;

/**
 * 分组标题
 */

public class MapGroupViewHolder implements IViewHolder<ICard> {

    //分组文字
    private TextView tvHeaderTitle;

    //分组描述
    private TextView tvHeaderDes;

    //揽件Layout
    private LinearLayout lanLayout;

    //揽件订单量
    private TextView tvLanNum;

    //派件layout
    private LinearLayout paiLayout;

    //派件订单量
    private TextView tvPaiNum;

    //楼层导航
    private TextView tvHeaderGuide;

    //纠错
    private TextView tvHeaderCorrection;

    //时效
    private TextView tvTimeTag;

    //拖动
    private ImageView ivDrag;

    /**
     * RecyclerView 触发拖拽
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Dragging is delegated to this ItemTouchHelper, so it must be the one attached to the
     * RecyclerView that shows these rows.
     */
    public MapGroupViewHolder(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void cacheView(SmartViewHolder holder) {
        //分组文字
        tvHeaderTitle = holder.findViewById(R.id.tv_header_title);

        //分组描述
        tvHeaderDes = holder.findViewById(R.id.tv_header_des);

        //揽件Layout
        lanLayout = holder.findViewById(R.id.lan_layout);

        //揽件订单量
        tvLanNum = holder.findViewById(R.id.tv_lan_num);

        //派件layout
        paiLayout = holder.findViewById(R.id.pai_layout);

        //派件订单量
        tvPaiNum = holder.findViewById(R.id.tv_pai_num);

        //楼层导航
        tvHeaderGuide = holder.findViewById(R.id.tv_header_guide);

        //纠错
        tvHeaderCorrection = holder.findViewById(R.id.tv_header_correction);

        //设置点击事件
        tvHeaderGuide.setOnClickListener(holder);
        // The SmartViewHolder itself is the listener for the guide and correction views. The click
        // hook in this class does nothing with those clicks.
        tvHeaderCorrection.setOnClickListener(holder);

        //拖动
        ivDrag = holder.findViewById(R.id.iv_drag);
        ivDrag.setOnTouchListener((v,event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // Drag starts as soon as the handle is touched down, so the user does not need a
                // long press on the row.
                itemTouchHelper.startDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the rest of the touch handling still
            // runs.
            return false;
        });
    }

    @Override
    public void bindToData(SmartViewHolder holder, ICard data, int pos) {
        // 绑定数据（给data中的文字赋值）
        TakingHeader dataObj = (TakingHeader) data;
        //分组文字
        tvHeaderTitle.setText(MapHelper.dealGroupTitle(dataObj.getAoiName(), 14));

        //分组描述
        tvHeaderDes.setText("距离 " + MapHelper.getInstance().getDistanceStr(data.distance()) + "km");

        //揽件订单量
        tvLanNum.setText(String.valueOf(dataObj.getTakingNum()));

        //派件订单量
        tvPaiNum.setText(String.valueOf(dataObj.getDeliveringNum()));

        //揽件和派件的显示控制
        lanLayout.setVisibility(OrderType.PAI != MapHelper.getInstance().getMapBean().getOrderType() ? View.VISIBLE : View.GONE);
        // The pickup layout is hidden only for PAI and the delivery layout only for LAN, so any
        // other order type shows both counts.
        paiLayout.setVisibility(OrderType.LAN != MapHelper.getInstance().getMapBean().getOrderType() ? View.VISIBLE : View.GONE);

        //Item可拖拽
        if(MapHelper.getInstance().isRecyclerViewMoveAble()){
            // Visibility is set in both branches because holders are recycled, and a row must not
            // keep the handle state of a previous binding.
            ivDrag.setVisibility(View.VISIBLE);
        }else {
            ivDrag.setVisibility(View.GONE);
        }

        //置顶和关注的分组隐藏「纠错」
        tvHeaderCorrection.setVisibility(dataObj.groupType() == GroupType.TOP || dataObj.groupType() == GroupType.ATTENTION ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dwd_order_map_group;
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, ICard data, int pos) {
        //预留自定义操作
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, ICard data, int pos) {
        //预留自定义操作
    }
}
