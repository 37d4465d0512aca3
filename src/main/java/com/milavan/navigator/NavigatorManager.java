package com.milavan.navigator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the navigator of each page type; a later registration for the same type replaces the earlier one. */
public class NavigatorManager {
    private static final NavigatorManager INSTANCE = new NavigatorManager();
    private final Map<NavigatorType, NavigatorListener> navigators = new ConcurrentHashMap<>();

    public static NavigatorManager getInstance() {
        return INSTANCE;
    }

    public void registerNavigator(NavigatorListener listener) {
        navigators.put(listener.getNavigatorType(), listener);
    }
}
