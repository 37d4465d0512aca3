/*
 * Names an app by display name and package, with an int action type.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class Addon implements Serializable {
    private static final long serialVersionUID = 1L;

    public String appName;
    public String packageName;
    public int actionType;
}
