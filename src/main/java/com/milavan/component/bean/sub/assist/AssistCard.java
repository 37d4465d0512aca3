/*
 * Base for the assistant's list cards. It answers every ordering and grouping query of ICard with
 * zero, null or nothing, so subclasses only supply view type and id.
 */
package com.milavan.component.bean.sub.assist;

import com.milavan.foundation.base.ICard;

/**
 * A card of the assistant's list, drawn by its view type; its ordering members are neutral.
 */
public abstract class AssistCard implements ICard {

    @Override public int getDataType() {
        return 0;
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

    /**
     * An empty array rather than null, so a caller reading the location gets no coordinates and no
     * null.
     */
    @Override public double[] getLocation() {
        return new double[0];
    }
}
