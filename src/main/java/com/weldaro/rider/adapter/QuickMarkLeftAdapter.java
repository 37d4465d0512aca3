/*
 * Drives the left-hand category column of a quick-mark screen, where one row is highlighted.
 * updateData moves the highlight and sets its text colour, then redraws. Each row's background
 * depends on whether it is selected and on whether it is the first or last row, which get rounded
 * top or bottom corners. Each row also shows a circle drawable chosen by its position.
 */
package com.weldaro.rider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.List;

public class QuickMarkLeftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until updateData is called.
     */
    private int currentPosition;
    private int blueSelectedColor;
    private int blueColor;
    private int currentTextColor;

    String[] leftData;
    List<Integer> textColors;
    /**
     * Indexed by row position with five entries, so leftData must have at most five items or
     * getView goes out of range.
     */
    int[] backgroundDraw = {R.drawable.dwd_green_circle_bg, R.drawable.dwd_orange_circle_bg, R.drawable.dwd_dark_orange_circle_bg,
            R.drawable.dwd_gray_circle_bg, R.drawable.dwd_gray_stroke_circle_bg};
    private View lastSelectedView;
    private int darkBlueBottomDraw = R.drawable.dwd_dark_blue_bottom_corners;
    private int blueBottomDraw = R.drawable.dwd_blue_bottom_corners;
    private int darkBlueTopDraw = R.drawable.dwd_dark_blue_top_corners;
    private int blueTopDraw = R.drawable.dwd_blue_top_corners;
    private int allRadius = R.drawable.dwd_dark_blue_all_corners;

    public QuickMarkLeftAdapter(Context context,String[] leftData) {
        this.context = context;
        blueSelectedColor = context.getResources().getColor(R.color.albumback);
        blueColor = context.getResources().getColor(R.color.c_blue);
        currentTextColor = context.getResources().getColor(R.color.white);

        this.leftData = leftData;
    }

    /**
     * Both values apply together, and the list is redrawn at once.
     */
    public void updateData(int currentPosition, int currentTextColor) {
        this.currentPosition = currentPosition;
        this.currentTextColor = currentTextColor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return leftData == null ? 0 : leftData.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHold hold;
        if (view == null) {
            view = View.inflate(this.context, R.layout.dwd_quick_mark_left_list_item, null);
            hold = new ViewHold();
            view.setTag(hold);
            hold.tv_left = (TextView) view.findViewById(R.id.left_text);
            hold.circleView = view.findViewById(R.id.left_circle_view);
        }else {
            hold = (ViewHold) view.getTag();
        }
        // A selected row gets its top-corner drawable if it is first, its bottom-corner drawable
        // if it is last, otherwise a flat colour. With one row, the first-row case wins.
        if (position == currentPosition){
            hold.tv_left.setTextColor(currentTextColor);
            if (currentPosition == 0){
                view.setBackgroundResource(darkBlueTopDraw);
            }else if (currentPosition == leftData.length - 1){
                view.setBackgroundResource(darkBlueBottomDraw);
            }else {
                view.setBackgroundColor(blueSelectedColor);
            }
        }else {
            hold.tv_left.setTextColor(Color.WHITE);
            if (position == 0){
                // The unselected first row uses the all-corners drawable when the highlight is at
                // 2 or beyond, otherwise the top-corner one. For example, highlight at 1 gives the
                // top-corner drawable and at 3 gives the all-corners one.
                int bgDraw = currentPosition > 1 ? allRadius : blueTopDraw;
                view.setBackgroundResource(bgDraw);
            }else if (position == leftData.length - 1){
                view.setBackgroundResource(blueBottomDraw);
            }else {
                view.setBackgroundColor(blueColor);
            }
        }
        // Circle and text are set on every bind, so recycled rows never keep the previous row's
        // values.
        hold.circleView.setBackgroundResource(backgroundDraw[position]);
        hold.tv_left.setText(leftData[position]);
        return view;
    }

    public class ViewHold {
        TextView tv_left;
        View circleView;
    }
}
