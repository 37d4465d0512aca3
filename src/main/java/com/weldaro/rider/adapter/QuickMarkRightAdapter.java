/*
 * Shows a list of strings as text rows and colors each row by state. The row at the selected
 * position gets the highlight color. Other rows get white, or a translucent white when the text
 * starts with a fixed prefix. updateData swaps in new items, a new highlight color and a left-side
 * position that the caller can read back. setSelectedPosition moves the highlight, and each of
 * these calls triggers a redraw.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.ArrayList;
import java.util.List;

public class QuickMarkRightAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> data = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called; updateData
     * does not reset this index, so it carries over to the new items.
     */
    private int currentPosition = -1;
    private int currentTextColor;
    private int whiteColor;
    private int whiteTransColor;
    private int leftPosition;

    public QuickMarkRightAdapter(Context context) {
        this.context = context;
        currentTextColor = context.getResources().getColor(R.color.green);
        whiteColor = context.getResources().getColor(R.color.white);
        whiteTransColor = context.getResources().getColor(R.color.white_trans_80);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen; the color passed here replaces the green set in the constructor.
     */
    public void updateData(ArrayList<String> data, int leftPosition, int currentTextColor){
        this.leftPosition = leftPosition;
        this.currentTextColor = currentTextColor;
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null || position >= data.size() ? null : data.get(position);
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it change what
     * getView reads.
     */
    public List<String> getData() {
        return data;
    }

    public int getLeftPosition() {
        return leftPosition;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold viewHold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dwd_quick_mark_right_list_item, null);
            viewHold = new ViewHold();
            convertView.setTag(viewHold);
            viewHold.tv_content = (TextView) convertView.findViewById(R.id.right_text);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        String item = data.get(position);
        // The selected row wins over the prefix rule: a selected row that starts with the prefix
        // still gets the highlight color.
        if(position == currentPosition){
            viewHold.tv_content.setTextColor(currentTextColor);
        }else {
            // Every branch sets a color, so a recycled row never keeps the color of the item it
            // showed before.
            if (!TextUtils.isEmpty(item) && item.startsWith("自定义")) {
                viewHold.tv_content.setTextColor(whiteTransColor);
            } else {
                viewHold.tv_content.setTextColor(whiteColor);
            }
        }
        viewHold.tv_content.setText(data.get(position));
        return convertView;
    }

    public class ViewHold {
        TextView tv_content;
    }
}
