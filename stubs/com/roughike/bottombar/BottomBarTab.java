// Stand-in for BottomBar's BottomBarTab (com.roughike.bottombar): one tab with its id, title and badge count; a stand-in.
package com.roughike.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {
    private final TextView titleView;
    private final TextView badgeView;
    private String title;
    private int badgeCount;

    public BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        badgeView = new TextView(context);
        badgeView.setVisibility(GONE);
        titleView = new TextView(context);
        addView(badgeView);
        addView(titleView);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badgeCount = count;
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(VISIBLE);
    }

    public void removeBadge() {
        badgeCount = 0;
        badgeView.setVisibility(GONE);
    }
}
