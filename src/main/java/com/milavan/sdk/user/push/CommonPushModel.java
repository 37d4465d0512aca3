package com.milavan.sdk.user.push;

/** A task message push: the order it concerns, its title and the detail text to show. */
public class CommonPushModel {
    public String orderId;
    public String title;
    public String messageDetail;
}
