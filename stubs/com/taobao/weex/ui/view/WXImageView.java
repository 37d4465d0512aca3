// Stand-in for Weex v1's WXImageView (com.taobao.weex.ui.view); a stand-in.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ImageView;

public class WXImageView extends ImageView {
    public WXImageView(Context context) {
        super(context);
    }
}
