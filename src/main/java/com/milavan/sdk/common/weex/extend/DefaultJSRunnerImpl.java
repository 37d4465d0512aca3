package com.milavan.sdk.common.weex.extend;

import android.text.TextUtils;

/**
 * The background JS runner of the operate pages: it holds the bundle it was given to render and
 * whether that bundle rendered. It reports no success until a bundle has rendered.
 */
public class DefaultJSRunnerImpl {

    private String bundleUrl;
    private boolean renderSuccess;

    /** Takes the bundle to render; a new bundle has not rendered yet. */
    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
        this.renderSuccess = false;
    }

    /** Called by the runner manager when the bundle's render ends; an empty bundle never counts. */
    public void onRenderFinished(boolean success) {
        this.renderSuccess = success && !TextUtils.isEmpty(bundleUrl);
    }

    public boolean isRenderSuccess() {
        return renderSuccess;
    }
}
