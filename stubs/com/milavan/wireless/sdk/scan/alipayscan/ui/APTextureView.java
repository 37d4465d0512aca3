/** Stand-in for the Alipay scan engine's preview view (com.milavan.wireless.sdk.scan.alipayscan.ui.APTextureView): a plain TextureView that marks where the preview goes. */
package com.milavan.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class APTextureView extends TextureView {

    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
