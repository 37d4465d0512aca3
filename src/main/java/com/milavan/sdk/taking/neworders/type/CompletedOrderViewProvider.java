/*
 * Renders a finished or closed order row from the completed-orders layout: the shared base fills
 * address, province and tags, and this holder adds the end time and a result line. Tags here are
 * drawn in one fixed secondary color instead of each tag's own color.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

public class CompletedOrderViewProvider extends ItemViewProvider<CompletedOrder, CompletedOrderViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_orders_completed, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CompletedOrder item) {
        holder.setTask(item);
    }

    static class ViewHolder extends BaseTaskViewHolder {
        private TextView time;
        private TextView result;

        ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) findViewById(R.id.time);
            result = (TextView) findViewById(R.id.result);
        }

        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {
            // With a preset color, TagViewProvider recolors only the tag frame and leaves the text
            // color as set on the view.
            adapter.register(Task.OrderTags.Tag.class, new TagViewProvider(ContextCompat.getColor(extraTagFlows.getContext(), R.color.text_secondary)));
            extraTagFlows.setAdapter(adapter);
        }

        @Override
        void setTask(Task task) {
            super.setTask(task);
            time.setText(task.endTimeDesc);
            // Only FINISHED orders get the price and pay type appended to the status, and each
            // part is skipped when empty. For example, status "Done", price "12.50" and pay type
            // "cash" give "Done 12.50 元(cash)"; any other status shows the status alone.
            if (task.statusCode == Task.StatusCode.FINISHED.value) {
                StringBuilder sb = new StringBuilder(task.statusDesc);
                if (!TextUtils.isEmpty(task.realPrice)) {
                    sb.append(String.format(" %s 元", task.realPrice));
                }
                if (!TextUtils.isEmpty(task.payTypeDesc)) {
                    sb.append(String.format("(%s)", task.payTypeDesc));
                }
                result.setText(sb.toString());
            } else {
                result.setText(task.statusDesc);
            }
        }
    }

}
