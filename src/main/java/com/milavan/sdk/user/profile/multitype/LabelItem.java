package com.milavan.sdk.user.profile.multitype;

/**
 * A person-center row: a title, a value in its colour (e.g. "#999999") and the route key a tap
 * opens; showRedPoint marks something new behind it.
 */
public class LabelItem {
    public final String title;
    public String value;
    public final String valueColor;
    public final String routeKey;
    public final boolean showRedPoint;

    public LabelItem(String title, String value, String valueColor, String routeKey, boolean showRedPoint) {
        this.title = title;
        this.value = value;
        this.valueColor = valueColor;
        this.routeKey = routeKey;
        this.showRedPoint = showRedPoint;
    }
}
