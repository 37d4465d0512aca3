/** Stand-in for the mini-app SDK's CNInsidePageLifeCycleExtension (com.milavan.minisdk.extension): the page lifecycle extension that MiniAppManifest registers for activity results and back presses; the mini-app container that would call it is not rebuilt. */
package com.milavan.minisdk.extension;

import android.content.Intent;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.engine.api.point.PageBackInterceptPoint;

public class CNInsidePageLifeCycleExtension implements ActivityResultPoint, PageBackInterceptPoint {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
