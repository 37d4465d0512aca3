/*
 * Renders one row per day, drawing its income as a progress bar scaled against a maximum supplied
 * by the caller. setData replaces the maximum and the list together and triggers a redraw; until
 * it is called getCount is 0. getView picks each row's colour by whether the day is today and
 * computes its fill percentage from that maximum.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.model.DateIncomeItem;
import com.weldaro.rider.ui.widget.IncomeProgressView;

import java.util.List;

public class MonthIncomeAdapter extends BaseAdapter {
    /**
     * Cached in each row's tag so the two child lookups run once per inflated row.
     */
    private static class IncomeViewHolder {
        IncomeProgressView progressView;
        View lineView;
    }

    private List<DateIncomeItem> items;

    private Context context;

    /**
     * Denominator for every row's percentage, set only through setData.
     */
    private float maxIncome;

    /**
     * percent and color are per-row scratch values, overwritten on every getView call.
     */
    private float percent;

    private int color;

    public MonthIncomeAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeViewHolder vh;
        if (convertView == null) {
            vh = new IncomeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dwd_month_income_item, null);
            vh.progressView = (IncomeProgressView) convertView.findViewById(R.id.date_income_view);
            vh.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(vh);
        } else {
            vh = (IncomeViewHolder) convertView.getTag();
        }

        // No bounds check here; this relies on getCount matching items.size().
        DateIncomeItem item = items.get(position);

        // Only the first row gets a 15dp top margin. Both branches build new params because rows
        // are recycled.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 35));
            params.setMargins(DisplayUtil.dp2px(context, 15), DisplayUtil.dp2px(context, 15), DisplayUtil.dp2px(context, 15), 0);
            vh.lineView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 35));
            params.setMargins(DisplayUtil.dp2px(context, 15), 0, DisplayUtil.dp2px(context, 15), 0);
            vh.lineView.setLayoutParams(params);
        }

        // A today value of 1 uses the highlight colour; any other value uses the hint colour.
        if (item.today == 1) {
            color = context.getResources().getColor(R.color.c1_dwd);
        } else {
            color = context.getResources().getColor(R.color.dwd_order_enter_hint);
        }

        // Scales income to 0–100 against maxIncome, e.g. income 30 with maxIncome 120 gives 25.
        percent = (item.income) / maxIncome*100;

        // The income label comes from String.valueOf on the float, so 30 is shown as "30.0".
        vh.progressView.setValue(item.date, String.valueOf(item.income), percent, color);

        return convertView;
    }

    /**
     * Keeps the caller's list reference rather than copying it; later changes to it show up once
     * the adapter is notified again.
     */
    public void setData(float maxIncome, List<DateIncomeItem> items) {
        this.maxIncome = maxIncome;
        this.items = items;
        notifyDataSetChanged();
    }
}
