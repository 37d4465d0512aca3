package com.milavan.navigator;

/** A request to open a page: its url. */
public class NavigatorAction {
    public String url;
}
