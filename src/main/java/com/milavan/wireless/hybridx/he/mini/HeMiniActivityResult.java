/*
 * Forwards each activity result that the mini-program container delivers to ActivityForResultUtil,
 * the same handler the nebula plugin feeds. The lifecycle hooks do nothing.
 */
package com.milavan.wireless.hybridx.he.mini;

import android.content.Intent;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;

public class HeMiniActivityResult implements ActivityResultPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }
}
