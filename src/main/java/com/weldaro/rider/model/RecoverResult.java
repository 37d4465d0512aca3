/*
 * success is a String, not a boolean, alongside the bizCode and bizMessage strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RecoverResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String success;
    public String bizCode;
    public String bizMessage;
}
