/*
 * bindData throws away all views and builds them again from the groups: a title line per group,
 * then a horizontal row of cells that share its width equally. The click listener is attached to
 * each cell only while it is built, so it must be set before bindData; setting it later doesn't
 * reach cells that already exist. The listener receives the cell view, whose tag is the VH holding
 * the cell's GridData. Null groups leave the grid empty.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of counts by group, e.g. "揽件: 未揽收 3 | 揽收未入站 1": a title row per group and one cell per
 * count. A count below zero is not known yet and shows "-". Each cell carries its VH as tag, so a
 * click listener can read the cell's data.
 */
public class CNDataGrid extends LinearLayout {

    /** One count of the grid. */
    public static class GridData {
        private String code;
        private String title;
        /**
         * Below zero is shown as "-"; zero shows "0".
         */
        private int count;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /** A titled row of counts. */
    public static class GridDataGroup {
        private String title;
        private List<GridData> statisticsDTOList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<GridData> getStatisticsDTOList() {
            return statisticsDTOList;
        }

        public void setStatisticsDTOList(List<GridData> statisticsDTOList) {
            this.statisticsDTOList = statisticsDTOList;
        }
    }

    /** The views of one cell and the data bound to it. */
    public static class VH {
        public GridData data;
        public TextView count;
        public TextView title;
    }

    /**
     * Read only in cell, when cells are built.
     */
    private OnClickListener itemClickListener;

    public CNDataGrid(Context context) {
        this(context, null);
    }

    public CNDataGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindData(List<GridDataGroup> groups) {
        // Old views go first, so binding again replaces the grid instead of adding to it.
        removeAllViews();
        if (groups == null) {
            return;
        }
        for (GridDataGroup group : groups) {
            TextView title = new TextView(getContext());
            title.setText(group.getTitle());
            addView(title);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            if (group.getStatisticsDTOList() != null) {
                for (GridData data : group.getStatisticsDTOList()) {
                    // Width 0 with weight 1: three counts each take a third of the row.
                    row.addView(cell(data), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
            addView(row);
        }
    }

    private View cell(GridData data) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        VH vh = new VH();
        vh.data = data;
        vh.count = new TextView(getContext());
        // A count of -1 shows "-" and 5 shows "5".
        vh.count.setText(data.getCount() < 0 ? "-" : String.valueOf(data.getCount()));
        vh.title = new TextView(getContext());
        vh.title.setText(data.getTitle());
        cell.addView(vh.count);
        cell.addView(vh.title);
        // The tag lets one shared listener tell cells apart and reach their data.
        cell.setTag(vh);
        if (itemClickListener != null) {
            // Without a listener no click listener is set on the cell.
            cell.setOnClickListener(itemClickListener);
        }
        return cell;
    }
}
