/*
 * One dialog button: its name, a forward URL, and int type and action codes.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DialogButton implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String forwardUrl;
    public int action;
    public String name;
}
