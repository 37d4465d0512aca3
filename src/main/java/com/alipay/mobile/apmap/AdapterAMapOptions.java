/*
 * Null-guarded builder over RVAMapOptions that configures the initial map state: logo position,
 * camera, on-screen controls and gesture switches. Each setter forwards to the wrapped node in
 * mSDKNode and returns this for chaining; each getter reads it back. When there is no node, every
 * setter is a no-op and every getter returns 0, false or null.
 */
package com.alipay.mobile.apmap;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.util.AdapterUtil;
import com.alipay.mobile.apmap.util.DynamicSDKContext;
import com.alipay.mobile.apmap.util.SimpleSDKContext;

public class AdapterAMapOptions extends SimpleSDKContext<RVAMapOptions> {

    public AdapterAMapOptions(MapSDKContext.MapSDK sdk) {
        super(sdk);
        // The node is created after super(sdk), for the same SDK passed to the superclass.
        mSDKNode = new RVAMapOptions(sdk);
    }

    public AdapterAMapOptions(DynamicSDKContext dynamicSDKContext) {
        // A null context passes null to the superclass instead of building an RVAMapOptions.
        super(dynamicSDKContext != null ? new RVAMapOptions(dynamicSDKContext) : null);
    }

    public AdapterAMapOptions() {
        // Uses the SDK picked by AdapterUtil.getCurrentSDK(); the next line builds the node from
        // the inherited mMapSDK, so it must run after super.
        super(AdapterUtil.getCurrentSDK());
        mSDKNode = new RVAMapOptions(mMapSDK);
    }

    public AdapterAMapOptions logoPosition(int position) {
        if (mSDKNode != null) {
            mSDKNode.logoPosition(position);
        }
        return this;
    }

    public AdapterAMapOptions camera(AdapterCameraPosition cameraPosition) {
        if (mSDKNode != null && cameraPosition != null) {
            // A null camera is ignored instead of clearing the existing one; the adapter is
            // unwrapped to its SDK node before forwarding.
            mSDKNode.camera(cameraPosition.getSDKNode());
        }
        return this;
    }

    public AdapterAMapOptions scaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    public AdapterAMapOptions zoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    public AdapterAMapOptions compassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    public AdapterAMapOptions scrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    public AdapterAMapOptions zoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }

    public AdapterAMapOptions tiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.tiltGesturesEnabled(enabled);
        }
        return this;
    }

    public AdapterAMapOptions rotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.rotateGesturesEnabled(enabled);
        }
        return this;
    }

    public int getLogoPosition(){
        if (mSDKNode != null) {
            return mSDKNode.getLogoPosition();
        }
        // 0 is the fallback when there is no node, not a position read from the SDK.
        return 0;
    }

    public AdapterCameraPosition getCamera() {
        if (mSDKNode != null) {
            RVCameraPosition sdkNode = mSDKNode.getCamera();
            // Wraps the SDK camera in a new AdapterCameraPosition on each call, so repeated calls
            // return different wrapper objects.
            return sdkNode != null ? new AdapterCameraPosition(sdkNode) : null;
        }
        return null;
    }

    public boolean getScaleControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScaleControlsEnabled();
        }
        return false;
    }

    public boolean getZoomControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomControlsEnabled();
        }
        return false;
    }

    public boolean getCompassEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getCompassEnabled();
        }
        return false;
    }

    public boolean getScrollGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScrollGesturesEnabled();
        }
        return false;
    }

    public boolean getZoomGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomGesturesEnabled();
        }
        return false;
    }

    public boolean getTiltGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getTiltGesturesEnabled();
        }
        return false;
    }

    public boolean getRotateGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateGesturesEnabled();
        }
        return false;
    }

    /**
     * Static pass-through that resolves the bottom-right logo constant for the given context, for
     * use as the argument to logoPosition.
     */
    public static int LOGO_POSITION_BOTTOM_RIGHT(DynamicSDKContext context) {
        return RVAMapOptions.LOGO_POSITION_BOTTOM_RIGHT(context);
    }
}
