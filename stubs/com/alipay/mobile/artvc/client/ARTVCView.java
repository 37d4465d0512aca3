// Stand-in for the ARTVC real-time video SDK's ARTVCView (com.alipay.mobile.artvc.client): the surface a video stream is drawn on;
// no engine draws here.
package com.alipay.mobile.artvc.client;

import android.content.Context;
import android.view.SurfaceView;

import com.alipay.mobile.artvccore.api.enums.APScalingType;

public class ARTVCView extends SurfaceView {
    private APScalingType scalingType = APScalingType.SCALE_ASPECT_FIT;

    public ARTVCView(Context context) {
        super(context);
    }

    public void setAPScalingType(APScalingType scalingType) {
        this.scalingType = scalingType;
    }
}
