/*
 * Holds the immutable data for one category row in the locker detail list: an icon resource, a
 * required title, an activated count and a hint. A hint of -1, which the three-argument
 * constructor uses, means there is no hint.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.milavan.sdk.common.base.Preconditions;

class Category {
    @DrawableRes
    public final int icon;

    @NonNull
    public final String title;

    public final int activated;

    public final int hint;

    /** 无 hint 时的构造方法 */
    public Category(@DrawableRes int icon, @NonNull String title, int activated) {
        this(icon, title, activated, -1);
    }

    /** 有 hint 时的构造方法 */
    public Category(@DrawableRes int icon, @NonNull String title, int activated, int hint) {
        this.icon = icon;
        this.title = Preconditions.checkNotNull(title);
        this.activated = activated;
        this.hint = hint;
    }
}
