/*
 * View holder for the assist card, which shows a data grid and a single task hint. cacheView looks
 * up the views and makes the holder the click target for grid items and the hint; bindToData then
 * fills them from the item. Clicks reach handleClick, which does nothing here.
 */
package com.milavan.component.itemview.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.sub.assist.AssistTaskDTO;
import com.milavan.component.itemview.data.AssistGrid;
import com.milavan.component.ui.CNDataGrid;

import java.util.List;

public class GridVHoler implements IViewHolder<AssistGrid> {
  CNDataGrid gridView = null;
  View taskHint = null;
  TextView hintTitle = null;
  TextView hintDesc = null;
  TextView hintJump = null;

  @Override public int getLayoutId() {
    return R.layout.assist_grid;
  }

  @Override public void cacheView(SmartViewHolder holder) {
    gridView = (CNDataGrid) holder.findViewById(R.id.grid);
    gridView.setItemClickListener(holder);
    taskHint = holder.findViewById(R.id.taskHint);
    taskHint.setOnClickListener(holder);

    hintTitle = holder.textView(R.id.hintTitle);
    hintDesc = holder.textView(R.id.hintDesc);
    hintJump = holder.textView(R.id.hintJump);
  }

  @Override public void bindToData(SmartViewHolder holder, AssistGrid item, int position) {
    List<CNDataGrid.GridDataGroup> list = item.getCopilotDataDTOList();
    // The list is passed to the grid before the null check, so the grid receives null when there
    // is no data; the grid is hidden when the list is null or empty.
    gridView.bindData(list);
    gridView.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);

    List<AssistTaskDTO> taskDTOS = item.getCopilotTaskDTOList();
    if (taskDTOS != null && taskDTOS.size() > 0) {
      // Only the first task is shown, even when more are present.
      AssistTaskDTO task = taskDTOS.get(0);
      hintDesc.setText(task.getTitle());
      // The jump hint is shown only for a task that has a redirect key.
      hintJump.setVisibility(TextUtils.isEmpty(task.getRedirectKey()) ? View.GONE : View.VISIBLE);
      taskHint.setVisibility(View.VISIBLE);
    } else {
      taskHint.setVisibility(View.GONE);
    }
  }

  @Override public void handleClick(BaseRecyclerAdapter adapter, View view, AssistGrid item,
      int position) {
  }

  @Override public void handleLongClick(BaseRecyclerAdapter adapter, View view, AssistGrid item,
      int position) {
  }
}
