/*
 * One step: its name and its time, both as text.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AuthStepItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String stepName;
    public String stepTime;
}
