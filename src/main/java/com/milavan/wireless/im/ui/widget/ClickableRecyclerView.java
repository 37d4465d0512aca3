package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Chat list that reports a tap anywhere on it as its click, and gives a long-pressed row's
 * position and holder to the context menu (MenuInfo).
 */
public class ClickableRecyclerView extends RecyclerView {

    public static class MenuInfo implements ContextMenu.ContextMenuInfo {
        public final int position;
        private final RecyclerView.ViewHolder viewHolder;

        public MenuInfo(int position, RecyclerView.ViewHolder viewHolder) {
            this.position = position;
            this.viewHolder = viewHolder;
        }

        public RecyclerView.ViewHolder getViewHolder() {
            return viewHolder;
        }
    }

    private MenuInfo menuInfo;
    private final GestureDetector tapDetector;

    public ClickableRecyclerView(Context context) {
        this(context, null);
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        View row = findContainingItemView(originalView);
        if (row == null) {
            return false;
        }
        menuInfo = new MenuInfo(getChildAdapterPosition(row), getChildViewHolder(row));
        return super.showContextMenuForChild(originalView);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return menuInfo;
    }
}
