package com.milavan.wireless.panoramaservice;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** Names pages and their kinds for the panorama (page tracking) service. */
public interface PanoramaAdapter {
    String getPageName(Activity activity);

    String getFragmentName(Fragment fragment);

    String getMainPageName();

    int getType(Activity activity);

    int getType(Fragment fragment);
}
