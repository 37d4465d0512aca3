/*
 * Binds four tabs inside a given view. Their title, count, subscript and layout views are found by
 * ids built from a name plus the index 0 to 3. A click on a tab layout is passed by index to the
 * TabChangeManager if one is set. setTabSelected restyles the tabs and setOrderCount fills in
 * their counts.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

public class DeliveryTabPresenter {

    /**
     * Tab indexes run from 0 to 3, and the ids looked up must end in those digits.
     */
    private static final int TAB_COUNT = 4;

    private TextView[] tabTitles;

    private TextView[] tabCounts;

    private View[] tabSubscripts;

    private RelativeLayout[] tabLayouts;

    private Context mContext;

    /**
     * Read at click time, so it may be set after construction; while null, tab clicks are ignored.
     */
    public TabChangeManager mTabChangeManager;

    public DeliveryTabPresenter(View tabView) {

        tabTitles = new TextView[TAB_COUNT];
        tabCounts = new TextView[TAB_COUNT];
        tabSubscripts = new View[TAB_COUNT];
        tabLayouts = new RelativeLayout[TAB_COUNT];
        mContext = tabView.getContext();
        for (int i = 0; i < TAB_COUNT; i++) {
            tabTitles[i] = (TextView) tabView.findViewById(getResourceId("tab_title_tv_" + i, tabView.getContext()));
            tabCounts[i] = (TextView) tabView.findViewById(getResourceId("tab_count_tv_" + i, tabView.getContext()));
            tabSubscripts[i] = tabView.findViewById(getResourceId("subscript_" + i, tabView.getContext()));
            tabLayouts[i] = (RelativeLayout) tabView.findViewById(getResourceId("tab_rl_" + i, mContext));
        }
        initClickListener();
    }

    private int getResourceId(String layoutName, Context context) {
        // Resolves an id by name within the app's package; getIdentifier returns 0 when no such id
        // exists.
        return context.getResources().getIdentifier(layoutName, "id", context.getPackageName());
    }


    private void initClickListener() {
        for (int i = 0; i < TAB_COUNT; i++) {
            // Copied to a final local so each listener reports its own tab index rather than the
            // loop's last value.
            final int finalI = i;
            tabLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabChangeManager != null) {
                        mTabChangeManager.onTabClick(finalI);
                    }
                }
            });
        }
    }

    /**
     * The tab at tabIndex gets the toolbar blue and a visible subscript, and the others turn gray.
     * INVISIBLE keeps the hidden subscripts' space. An index outside 0 to 3 leaves every tab
     * unselected.
     */
    public void setTabSelected(int tabIndex) {
        for (int i = 0; i < TAB_COUNT; i++) {
            if (i == tabIndex) {
                tabSubscripts[i].setVisibility(View.VISIBLE);
                tabTitles[i].setTextColor(mContext.getResources().getColor(R.color.cn_blue_toolbar));
                tabCounts[i].setTextColor(mContext.getResources().getColor(R.color.cn_blue_toolbar));
            } else {
                tabSubscripts[i].setVisibility(View.INVISIBLE);
                tabTitles[i].setTextColor(mContext.getResources().getColor(R.color.cn_text_gray));
                tabCounts[i].setTextColor(mContext.getResources().getColor(R.color.cn_text_gray));
            }

        }
    }

    /**
     * Tab 0 shows the total, 1 done, 2 canceled and 3 pickup.
     */
    public void setOrderCount(int allCount, int doneCount, int canceledCount, int pickupCount) {
        tabCounts[0].setText(String.valueOf(allCount));
        tabCounts[1].setText(String.valueOf(doneCount));
        tabCounts[2].setText(String.valueOf(canceledCount));
        tabCounts[3].setText(String.valueOf(pickupCount));
    }

    public void setTabChangeManager(TabChangeManager tabChangeManager) {
        this.mTabChangeManager = tabChangeManager;
    }


}
