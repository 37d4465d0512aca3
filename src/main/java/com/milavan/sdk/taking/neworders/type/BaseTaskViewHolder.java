/*
 * Shared base for the order-list row holders: it looks up the optional address, province,
 * goods-type tag and extra-tag list views, attaches one click listener to the whole row, and fills
 * those views from a Task. Subclasses call setTask through super first and then fill their own
 * views. A layout may omit any of the optional views, and each missing view is skipped both at
 * setup and at bind.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.tool.OnTaskClickListener;
import com.milavan.sdk.taking.neworders.widget.FrameTextView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

abstract class BaseTaskViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    private TextView address;
    @Nullable
    private TextView province;
    @Nullable
    private FrameTextView orderTag;
    @Nullable
    private RecyclerView extraTagFlows;
    private MultiTypeAdapter adapter;
    private Items items;
    private OnTaskClickListener onTaskClickListener;

    BaseTaskViewHolder(View itemView) {
        super(itemView);
        address = (TextView) findViewById(R.id.address);
        extraTagFlows = (RecyclerView) findViewById(R.id.extra_tag_flows);
        province = (TextView) findViewById(R.id.province);
        orderTag = (FrameTextView) findViewById(R.id.order_tag);
        // The extra tag list gets its own adapter only when the layout has it.
        // onSetupExtraTagFlows runs inside this super constructor, before subclass fields are
        // assigned, so implementations should rely only on their parameters.
        if (extraTagFlows != null) {
            items = new Items();
            adapter = new MultiTypeAdapter(items);
            onSetupExtraTagFlows(extraTagFlows, adapter);
        }
        // One listener is created per holder, and setTask swaps the task it holds at each bind, so
        // a recycled row's click refers to the task last bound.
        onTaskClickListener = new OnTaskClickListener(itemView.getContext());
        itemView.setOnClickListener(onTaskClickListener);
    }

    abstract void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter);

    @CallSuper
    void setTask(Task task) {
        onTaskClickListener.setTask(task);
        if (address != null) {
            address.setText(task.senderAddress);
        }
        if (province != null) {
            province.setText(task.receiverProvince);
        }
        if (orderTag != null) {
            orderTag.setText(task.goodsType);
        }
        // A fresh Items list is built at each bind and handed to the adapter. A null or empty tag
        // list hides the tag row; two tags, for example, make it visible with two entries.
        if (extraTagFlows != null) {
            items = new Items();
            if (task.orderTags != null
                    && task.orderTags.tags != null
                    && !task.orderTags.tags.isEmpty()
                    ) {
                // tag list is not empty
                extraTagFlows.setVisibility(View.VISIBLE);
                items.addAll(task.orderTags.tags);
            } else {
                extraTagFlows.setVisibility(View.GONE);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    final View findViewById(int viewId) {
        return itemView.findViewById(viewId);
    }

    final String getString(@StringRes int stringId) {
        return itemView.getContext().getString(stringId);
    }
}
