package com.weldaro.rider.app;

/**
 * Told when the whole app moves between foreground and background (first activity started, last
 * activity stopped).
 */
public interface AppStateMonitor {
    void onAppForeground();

    void onAppBackground();
}
