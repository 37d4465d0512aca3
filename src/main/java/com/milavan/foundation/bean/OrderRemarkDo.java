package com.milavan.foundation.bean;

import android.graphics.drawable.Drawable;

/**
 * The delivery remark of an order as its card shows it: text, text color and icon.
 */
public class OrderRemarkDo {
    private String orderRemark;
    private int color;
    private Drawable drawable;

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
