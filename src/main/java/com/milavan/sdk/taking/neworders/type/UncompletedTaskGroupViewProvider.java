/*
 * Renders a group of orders as one card: the header fields come from the first task, and a nested
 * list shows each task of the group as a tiny uncompleted row.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UncompletedTaskGroupViewProvider extends ItemViewProvider<UncompletedTaskGroup, UncompletedTaskGroupViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_orders_uncompleted_task_group, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UncompletedTaskGroup item) {
        // The nested list is refilled in place because taskItems is the list given to taskAdapter
        // in the constructor. item.tasks must not be empty, since get(0) supplies the header
        // fields and the click target.
        holder.taskItems.clear();
        holder.taskItems.addAll(item.tasks);
        holder.taskAdapter.notifyDataSetChanged();
        holder.setTask(item.tasks.get(0));
    }

    static class ViewHolder extends BaseTaskViewHolder {
        private RecyclerView taskRecyclerView;
        private MultiTypeAdapter taskAdapter;
        private Items taskItems;

        ViewHolder(View itemView) {
            super(itemView);
            // The tasks list is looked up without a null check, so the group layout must contain
            // it; only UncompletedOrder entries are registered for it.
            taskRecyclerView = (RecyclerView)itemView.findViewById(R.id.tasks);
            taskItems = new Items();
            taskAdapter = new MultiTypeAdapter(taskItems);
            taskAdapter.register(UncompletedOrder.class, new TinyUncompletedOrderViewProvider());
            taskRecyclerView.setAdapter(taskAdapter);
        }

        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {
            adapter.register(Task.OrderTags.Tag.class, new TagViewProvider());
            extraTagFlows.setAdapter(adapter);
        }
    }
}
