// Stand-in for Weex v1's WXCircleViewPager (com.taobao.weex.ui.view): the slider's ViewPager; a stand-in.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class WXCircleViewPager extends ViewPager {
    public WXCircleViewPager(Context context) {
        super(context);
    }
}
