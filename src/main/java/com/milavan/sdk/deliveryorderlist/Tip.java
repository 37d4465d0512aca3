package com.milavan.sdk.deliveryorderlist;

/** The yellow notice above the delivery list, with the page its link opens. */
public class Tip {
    public String dispatchTip;
    public String dispatchTipLink;
}
