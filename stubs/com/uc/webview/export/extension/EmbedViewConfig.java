// Stand-in for UC WebView's EmbedViewConfig (com.uc.webview.export.extension): an embedded view's id, size, type and params; a stand-in.
package com.uc.webview.export.extension;

import java.util.HashMap;

public class EmbedViewConfig {
    public int mEmbedViewID;
    public int mWidth;
    public int mHeight;
    public String mType;
    public HashMap<String, String> mObjectParam = new HashMap<>();

    @Override
    public String toString() {
        return "EmbedViewConfig{id=" + mEmbedViewID + ", width=" + mWidth + ", height=" + mHeight + ", type=" + mType
                + ", params=" + mObjectParam + "}";
    }
}
