package com.milavan.wireless.sdk.platform.node;

/** A page that names itself for statistics. */
public interface CNNodePage {
    String getPageName();
}
