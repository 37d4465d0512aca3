/*
 * clicked and accepted are int fields beside orderId, an int index and popupTime text.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RecommendOrderLogger implements Serializable {
    private static final long serialVersionUID = 1L;

    public int clicked;
    public int accepted;
    public String orderId;
    public int index;
    public String popupTime;
}
