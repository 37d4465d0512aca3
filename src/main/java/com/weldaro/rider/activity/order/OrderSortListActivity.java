/*
 * Shows a list of orders passed in as JSON, lets the user reorder them by dragging, and writes
 * that order back to the offline order store. initData parses the "data" extra into orderList
 * before the adapter is built, so the activity and the adapter share one list, and drags swap its
 * entries in place. Saving walks the reordered list and looks each card id up in the offline group
 * for the "scence" extra. It pins each order it finds to the top and offsets its local operation
 * time by the row's position.
 */
package com.weldaro.rider.activity.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.util.CollectionUtils;
import com.weldaro.rider.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderSortListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SortListAdapter adapter;
    /**
     * Filled by initData. The adapter is given this same list object, so the list must be assigned
     * before the adapter is constructed in onCreate.
     */
    private List<OrderData> orderList = new ArrayList<>();

    //操作场景
    private int scence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sort_list);

        // Must run before the adapter is created, because initData replaces orderList with a newly
        // parsed list and an adapter built earlier would keep the empty one.
        initData();
        recyclerView = (RecyclerView) findViewById(R.id.sort_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SortListAdapter(orderList);
        recyclerView.setAdapter(adapter);

        // Drag is vertical only. The swipe directions are 0, so onSwiped is never triggered and is
        // left empty.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Each drag step reports the current positions of the dragged holder and the
                // target. Returning true tells ItemTouchHelper the move was applied.
                adapter.onItemMove(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            }
        });
        helper.attachToRecyclerView(recyclerView);

        findViewById(R.id.iconExit).setOnClickListener((View v)->{
            finish();
        });
        findViewById(R.id.sort_btn_save).setOnClickListener((View v)->{
            setTopOrdersOperTime();
        });

    }

    /**
     * When the list is empty or no group exists for the scene, this returns without doing anything
     * and the screen stays open; finish runs only after the loop.
     */
    public void setTopOrdersOperTime() {
        if (CollectionUtils.isEmpty(adapter.getOrderList())) {
            return;
        }

        // Looked up by the scene id from the intent, which is -1 when that extra was absent.
        OrderGroup orderList = OfflineManager.getInstance().getGroup(scence);
        if (orderList == null) {
            return;
        }

        for (int i = 0; i < adapter.getOrderList().size(); i++) {
            // Cards the group no longer holds are skipped, but their index still counts toward the
            // offset of later rows.
            IOrder order = orderList.getOrder(adapter.getOrderList().get(i).getCardId());
            if (order == null) {
                continue;
            }
            CardManager.getInstance().setTop(order, true);
            // Adds the row index to the stored time, so for rows at positions 0, 1 and 2 the times
            // grow by 0, 1 and 2 respectively.
            order.setLocalOperTime(order.getLocalOperTime() + i);
        }
        finish();
    }

    private void initData() {
        if (getIntent() != null) {
            getIntent().getStringExtra("origin");
            String data = getIntent().getStringExtra("data");
            // Defaults to -1 when the intent carries no "scence" extra.
            scence = getIntent().getIntExtra("scence",-1);
            if (!TextUtils.isEmpty(data)) {
                // fastjson fills each OrderData through its setters. A missing or empty extra
                // keeps the initial empty list.
                orderList = JSON.parseObject(data, new TypeReference<List<OrderData>>(){}.getType());
            }
        }
    }

    private class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ViewHolder> {
        private List<OrderData> mOrderList;

        public SortListAdapter(List<OrderData> orderList) {
            this.mOrderList = orderList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.sort_order_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            OrderData data = mOrderList.get(position);
            holder.timeTextView.setText(data.getTime());
            // A value of 0 is read as "no color given", so the layout's text color is kept.
            if (data.getTimeColor()!=0)
                holder.timeTextView.setTextColor(data.getTimeColor());
            holder.nameTextView.setText(data.getName());
            holder.addressTextView.setText(data.getAddress());
        }

        @Override
        public int getItemCount() {
            return mOrderList.size();
        }

        public void onItemMove(int from, int to) {
            // Swaps the two entries in the shared list, so getOrderList returns the dragged order
            // when the user saves.
            Collections.swap(mOrderList, from, to);
            notifyItemMoved(from, to);
        }
        public List<OrderData> getOrderList() {
            return mOrderList;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView timeTextView;
            TextView nameTextView;
            TextView addressTextView;

            ViewHolder(View itemView) {
                super(itemView);
                timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
                nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
                addressTextView = (TextView) itemView.findViewById(R.id.addressTextView);
            }
        }
    }

    /**
     * Row model parsed from the JSON extra. cardId is the key used to find the matching order in
     * the offline group, and the other fields are only displayed.
     */
    private static class OrderData {
        private String name;
        private String time;
        private int timeColor;
        private String address;
        private String cardId;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public int getTimeColor() {
            return timeColor;
        }

        public String getAddress() {
            return address;
        }

        public String getCardId() {
            return cardId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimeColor(int timeColor) {
            this.timeColor = timeColor;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }

}
