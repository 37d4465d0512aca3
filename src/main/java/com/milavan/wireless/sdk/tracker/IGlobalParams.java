package com.milavan.wireless.sdk.tracker;

import java.util.Map;

/** Params added to every tracker node (user, device, app), handed to the Tracker by the app. */
public interface IGlobalParams {

    Map<String, String> getGlobalParams();
}
