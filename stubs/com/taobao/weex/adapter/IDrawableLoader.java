// Stand-in for Weex v1's IDrawableLoader (com.taobao.weex.adapter); a stand-in.
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

public interface IDrawableLoader {
    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resize);
    }
}
