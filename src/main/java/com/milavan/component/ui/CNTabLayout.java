/*
 * Builds a horizontal tab bar from a list of TabItem objects. setTabs creates one TextView and
 * Holder per item, selectIedex sets the items' selected flags, and _bind copies each item's title,
 * count and selected state into its TextView. The items list is held by reference and its flags
 * are changed in place, and holders and tabs are matched by index. A tap on a tab selects it first
 * and only then calls the listener with its holder, item and index.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The top tab bar of the order pools: an optional left view, one tab per TabItem (its title and,
 * while hints are shown, its count), and an optional right view. Tapping a tab selects it and
 * tells the listener.
 */
public class CNTabLayout extends LinearLayout {

    public interface ITabSelectedChanged {
        void onChanged(Holder h, TabItem item, int index);
    }

    /**
     * Data for one tab; num is shown as a count after the title, and selected drives the bold
     * style.
     */
    public static class TabItem {
        int id;
        public String title;
        int num;
        public boolean selected;

        public TabItem(int id, String title, int num) {
            this.id = id;
            this.title = title;
            this.num = num;
        }

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            // Does not redraw the tab; the new count shows on the next _bind, which setTabs,
            // selectIedex or setHintVisibility runs.
            this.num = num;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * The view of one tab.
     */
    public static class Holder {
        public final TextView title;

        Holder(TextView title) {
            this.title = title;
        }
    }

    private final FrameLayout leftContainer;
    private final LinearLayout tabsContainer;
    private final FrameLayout rightContainer;
    /**
     * One holder per tab, in the same order as tabs.
     */
    private final List<Holder> holders = new ArrayList<>();
    private List<TabItem> tabs = new ArrayList<>();
    private ITabSelectedChanged listener;
    /**
     * When false, _bind leaves the counts out of the tab text.
     */
    private boolean hintVisible = true;

    public CNTabLayout(Context context) {
        this(context, null);
    }

    public CNTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        leftContainer = new FrameLayout(context);
        addView(leftContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 gives the tabs all the width left over by the left and right
        // views.
        addView(tabsContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightContainer = new FrameLayout(context);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(ITabSelectedChanged listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the items, keeping their selected flags and counts.
     */
    public void setTabs(List<TabItem> items) {
        tabs = items == null ? new ArrayList<TabItem>() : items;
        tabsContainer.removeAllViews();
        holders.clear();
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into a final local so each click listener keeps its own tab's position.
            final int index = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final Holder holder = new Holder(title);
            holders.add(holder);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIedex(index);
                    if (listener != null) {
                        listener.onChanged(holder, tabs.get(index), index);
                    }
                }
            });
            // Equal weights split the tab area evenly among the tabs.
            tabsContainer.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        _bind();
    }

    /**
     * Marks the tab at index as the only selected one; an index out of range changes nothing.
     */
    public void selectIedex(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Every other tab is cleared, so at most one item stays selected.
            tabs.get(i).selected = i == index;
        }
        _bind();
    }

    /**
     * Shows or hides the tabs' counts.
     */
    public void setHintVisibility(boolean visible) {
        hintVisible = visible;
        _bind();
    }

    public void setLeftView(View view) {
        _setInto(leftContainer, view);
    }

    public void setRightView(View view) {
        _setInto(rightContainer, view);
    }

    private void _setInto(FrameLayout container, View view) {
        container.removeAllViews();
        if (view != null) {
            // A view still inside another FrameLayout is detached first, since addView rejects a
            // view that already has a parent.
            if (view.getParent() instanceof FrameLayout) {
                ((FrameLayout) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
    }

    private void _bind() {
        // Stops at the shorter of holders and tabs, so a list changed without setTabs cannot index
        // past either.
        for (int i = 0; i < holders.size() && i < tabs.size(); i++) {
            TabItem item = tabs.get(i);
            TextView title = holders.get(i).title;
            String text = item.title == null ? "" : item.title;
            // A count of zero or less is never shown; e.g. title All with num 3 gives All(3), and
            // with num 0 just All.
            if (hintVisible && item.num > 0) {
                text = text + "(" + item.num + ")";
            }
            title.setText(text);
            title.setSelected(item.selected);
            title.setTypeface(item.selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
