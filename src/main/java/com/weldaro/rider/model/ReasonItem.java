/*
 * One selectable reason with text, a checked flag, title, message, a string reasonId and an int
 * action.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ReasonItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String reasonText;
    public boolean checked;
    public String title;
    public String message;
    public String reasonId;
    public int action;
}
