// Stand-in for UC WebView's IEmbedView (com.uc.webview.export.extension); a stand-in.
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.view.View;

public interface IEmbedView {
    View getView();

    Bitmap getSnapShot();
}
