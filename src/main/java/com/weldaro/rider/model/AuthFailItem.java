/*
 * One failure detail text tagged with an int type.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AuthFailItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String details;
}
