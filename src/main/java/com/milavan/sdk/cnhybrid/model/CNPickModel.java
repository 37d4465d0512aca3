/*
 * Serializable holder for one selected date string, set at construction and readable through the
 * public field or the getter and setter.
 */
package com.milavan.sdk.cnhybrid.model;

import java.io.Serializable;

public class CNPickModel implements Serializable {

    /**
     * 选中的日期
     */
    public String selectedDate;

    public CNPickModel(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
