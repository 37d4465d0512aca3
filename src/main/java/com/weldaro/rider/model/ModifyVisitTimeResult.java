/*
 * An int modifyEnable paired with a message string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ModifyVisitTimeResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public int modifyEnable;
    public String message;
}
