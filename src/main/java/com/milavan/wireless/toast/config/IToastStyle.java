package com.milavan.wireless.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * 吐司样式接口 Toast style interface
 */
public interface IToastStyle<V extends View>{

    /**
     * 创建布局(Create layout)
     */
    V createView(Context context);

    /**
     * 获取 X 轴偏移量 More information：{@link Gravity}
     * 不用的时候可以不用实现这个方法
     */
    default int getXOffset() {
        // With the defaults of zero offset and margin and CENTER gravity, the toast sits centred
        // with no shift.
        return 0;
    }

    /**
     * 获取 Y 轴偏移量 More information：{@link Gravity}
     * 不用的时候可以不用实现这个方法
     */
    default int getYOffset() {
        return 0;
    }

    /**
     * 获取重心位置(Get the center of gravity) More information：{@link Gravity}
     */
    default int getGravity() {
        // Implementations must supply the view; every other method has a default.
        return Gravity.CENTER;
    }

    /**
     * 获取水平边距
     * 不用的时候可以不用实现这个方法
     */
    default float getHorizontalMargin() {
        return 0;
    }

    /**
     * 获取垂直边距
     * 不用的时候可以不用实现这个方法
     */
    default float getVerticalMargin() {
        return 0;
    }
}
