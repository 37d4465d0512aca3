/*
 * One distance reason: its text and int type, plus a dialog title and message.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DistanceReasonItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String reasonText;
    public int reasonType;
    public String dialogTitle;
    public String dialogMessage;
}
