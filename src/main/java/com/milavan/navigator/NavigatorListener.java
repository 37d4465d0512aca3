package com.milavan.navigator;

/** Opens the pages of one NavigatorType. */
public interface NavigatorListener {
    NavigatorType getNavigatorType();

    void navigatorTo(NavigatorAction action);
}
