/*
 * Serializable result carrying only an int handleType from the submit.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SubmitAbnormalOrderResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int handleType;
}
