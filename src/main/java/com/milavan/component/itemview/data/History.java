package com.milavan.component.itemview.data;

import com.milavan.foundation.base.ICard;

/**
 * The rider's last question to the assistant as a list card (view type 4).
 */
public class History implements ICard {
    public static final int VIEW_TYPE = 4;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override public int getViewType() {
        return VIEW_TYPE;
    }

    @Override public int getDataType() {
        return 0;
    }

    @Override public String getId() {
        return "assist-history";
    }

    @Override public String groupId() {
        return null;
    }

    @Override public String groupName() {
        return null;
    }

    @Override public int getCount() {
        return 0;
    }

    @Override public void setDistance(double distance) {
    }

    @Override public double distance() {
        return 0;
    }

    @Override public long graspTime() {
        return 0;
    }

    @Override public long doneTime() {
        return 0;
    }

    @Override public long getTimeEnd() {
        return 0;
    }

    @Override public void prepare() {
    }

    @Override public double[] getLocation() {
        return new double[0];
    }
}
