// Stand-in for the mini-app container (Ariver) map abstraction's RVAMapOptions (com.alibaba.ariver.commonability.map.sdk.api): map view options (logo position, camera, controls and gestures), kept as set.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.apmap.util.DynamicSDKContext;

public class RVAMapOptions implements DynamicSDKContext {
    private final MapSDKContext.MapSDK sdk;
    private int logoPosition;
    private RVCameraPosition camera;
    private boolean scaleControlsEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public RVAMapOptions(MapSDKContext.MapSDK sdk) {
        this.sdk = sdk;
    }

    public RVAMapOptions(DynamicSDKContext context) {
        this(context.getMapSDK());
    }

    /** The AMap SDK's value for a logo at the bottom right. */
    public static int LOGO_POSITION_BOTTOM_RIGHT(DynamicSDKContext context) {
        return 2;
    }

    @Override
    public MapSDKContext.MapSDK getMapSDK() {
        return sdk;
    }

    public RVAMapOptions logoPosition(int position) {
        logoPosition = position;
        return this;
    }

    public RVAMapOptions camera(RVCameraPosition position) {
        camera = position;
        return this;
    }

    public RVAMapOptions scaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        return this;
    }

    public RVAMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public RVAMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public RVAMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public RVAMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        return this;
    }

    public RVAMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }

    public RVAMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public int getLogoPosition() {
        return logoPosition;
    }

    public RVCameraPosition getCamera() {
        return camera;
    }

    public boolean getScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean getCompassEnabled() {
        return compassEnabled;
    }

    public boolean getScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public boolean getZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public boolean getTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
