package com.milavan.sdk.user.profile.multitype;

/** A person-center row showing an amount (e.g. the wallet balance), opening its route on a tap. */
public class MoneyLabelItem {
    public final String title;
    public String value;
    public final String valueColor;
    public final String routeKey;

    public MoneyLabelItem(String title, String value, String valueColor, String routeKey) {
        this.title = title;
        this.value = value;
        this.valueColor = valueColor;
        this.routeKey = routeKey;
    }
}
