/*
 * Subclasses the support SwipeRefreshLayout without changing it, offering the code and
 * XML-inflation constructors so layouts can use the SDK's own type.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** The SDK's pull-to-refresh layout. */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
