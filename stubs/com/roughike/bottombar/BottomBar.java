// Stand-in for BottomBar (com.roughike.bottombar): a row of tabs by id (read from the bb_tabXmlResource tab list,
// or made the first time its id is asked for, or by addTab); selection goes through the interceptor, then to the listener; a stand-in.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener onTabSelectListener;
    private TabSelectionInterceptor tabSelectionInterceptor;
    private int currentTabPosition;
    private int defaultTabPosition;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabs = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "bb_tabXmlResource", 0);
        if (tabs != 0) {
            addTabsFrom(tabs);
        }
    }

    /** Reads <tab id="@id/..." title="..."/> entries, as the library's tab XML lists them. */
    private void addTabsFrom(int xmlRes) {
        try (android.content.res.XmlResourceParser parser = getResources().getXml(xmlRes)) {
            int event;
            while ((event = parser.next()) != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (event != org.xmlpull.v1.XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = parser.getAttributeResourceValue(null, "id", NO_ID);
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                String title = titleRes != 0 ? getResources().getString(titleRes) : parser.getAttributeValue(null, "title");
                addTab(id, title);
            }
        } catch (Exception e) {
            android.util.Log.w("BottomBar", "unreadable tab list", e);
        }
    }

    public BottomBarTab addTab(int tabId, String title) {
        BottomBarTab tab = new BottomBarTab(getContext());
        tab.setId(tabId);
        tab.setTitle(title);
        final int position = getChildCount();
        tab.setOnClickListener(v -> selectTabAtPosition(position));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return tab;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public BottomBarTab getTabAtPosition(int position) {
        return position >= 0 && position < getChildCount() ? (BottomBarTab) getChildAt(position) : null;
    }

    public BottomBarTab getTabWithId(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == tabId) {
                return (BottomBarTab) getChildAt(i);
            }
        }
        // Unlike the library, whose getTabWithId returns null for an id it does not hold, this
        // stub appends a new untitled tab at the end. So findPositionForTabWithId, setDefaultTab
        // and selectTabWithId given an unknown id grow the bar instead of failing.
        return addTab(tabId, null);
    }

    public int findPositionForTabWithId(int tabId) {
        return indexOfChild(getTabWithId(tabId));
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    public int getCurrentTabId() {
        BottomBarTab tab = getTabAtPosition(currentTabPosition);
        return tab == null ? NO_ID : tab.getId();
    }

    public void setDefaultTab(int defaultTabId) {
        defaultTabPosition = findPositionForTabWithId(defaultTabId);
        currentTabPosition = defaultTabPosition;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && getTabCount() > 0) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        tabSelectionInterceptor = interceptor;
    }

    public void selectTabWithId(int tabId) {
        selectTabAtPosition(findPositionForTabWithId(tabId));
    }

    public void selectTabAtPosition(int position) {
        BottomBarTab newTab = getTabAtPosition(position);
        // This stub quietly ignores a position outside 0..getTabCount()-1, while the library's
        // selectTabAtPosition throws IndexOutOfBoundsException.
        if (newTab == null) {
            return;
        }
        int oldTabId = getCurrentTabId();
        if (tabSelectionInterceptor != null && tabSelectionInterceptor.shouldInterceptTabSelection(oldTabId, newTab.getId())) {
            return;
        }
        currentTabPosition = position;
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(newTab.getId());
        }
    }
}
