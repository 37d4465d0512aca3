package com.weldaro.rider.ordermap.bean;

import com.milavan.foundation.bean.OrderClassify;

import java.io.Serializable;

/**
 * One time-range filter of the order map: its classify, the number of orders in it, whether it is
 * selected, its start and end (ms; -1 for "all") and the colour of its count, "#333333" until
 * MapHelper marks it late (#FF4D4D) or near (#FF6600).
 */
public class TimeRangeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private OrderClassify classify;
    private int num;
    private boolean select;
    private long timeStart;
    private long timeEnd;
    private String color = "#333333";

    public TimeRangeBean(OrderClassify classify, int num, boolean select, long timeStart, long timeEnd) {
        this.classify = classify;
        this.num = num;
        this.select = select;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    public OrderClassify getClassify() {
        return classify;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
