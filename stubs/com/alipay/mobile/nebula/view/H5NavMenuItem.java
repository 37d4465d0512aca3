// Stand-in for the H5 container (Nebula)'s H5NavMenuItem (com.alipay.mobile.nebula.view): one menu entry (name, action tag, icon).
package com.alipay.mobile.nebula.view;

import android.graphics.drawable.Drawable;

public class H5NavMenuItem {
    public String name;
    public String tag;
    public Drawable icon;
    public boolean redDot;

    public H5NavMenuItem(String name, String tag, Drawable icon, boolean redDot) {
        this.name = name;
        this.tag = tag;
        this.icon = icon;
        this.redDot = redDot;
    }
}
