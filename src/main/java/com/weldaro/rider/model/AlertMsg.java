/*
 * An alert title and message; the message is a CharSequence, so styled text fits.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AlertMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String titleText;
    public CharSequence alertMsg;
}
