package com.weldaro.drouter.routecenter;

import android.content.Intent;
import android.os.Bundle;

/**
 * The request being built for one route: load the route, add what the intent needs, then
 * launch it (or only build its intent / fragment).
 */
public interface DRouteSubject {

    DRouteSubject load(String route);

    DRouteSubject extra(Bundle extras);

    DRouteSubject addFlags(int flags);

    DRouteSubject requestCode(int requestCode);

    DRouteSubject anim(int enterAnim, int exitAnim);

    DRouteSubject callback(DRouteCallback callback);

    DRouteSubject skipInterceptors();

    Intent getIntent();

    Object getFragment(Object fragment);

    void launch();
}
