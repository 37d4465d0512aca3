/*
 * The outcome of a batch check-in as a single boolean.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class BatchCheckInResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean result;
}
