package com.milavan.sdk.user.profile.multitype;

/**
 * A row of the account details: a title and its value, an optional action button (e.g. change the
 * phone), an optional exclusive action shown in place of the value (e.g. bind Alipay), a tip, an
 * arrow for rows that open something, and a gap below the last row of a group.
 */
public class InfoItem {
    public final String title;
    public String value;
    /** 1 for the phone row; 0 otherwise. */
    public int type;
    public boolean groupEnd;
    public boolean showAction;
    public String actionName;
    public boolean showExclusiveAction;
    public String exclusiveActionName;
    public String tips;
    public boolean showArrow;
    /** 0 keeps the layout's colour. */
    public int valueTextColor;

    public InfoItem(String title, String value) {
        this(title, value, false);
    }

    public InfoItem(String title, String value, boolean groupEnd) {
        this(title, value, groupEnd, false, null);
    }

    public InfoItem(String title, String value, boolean groupEnd, boolean showAction, String actionName) {
        this.title = title;
        this.value = value;
        this.groupEnd = groupEnd;
        this.showAction = showAction;
        this.actionName = actionName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }
}
