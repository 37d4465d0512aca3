/*
 * Status ints with a verifiedOvertime boolean and two texts, tips and buttonText, in one
 * serializable record.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RiderStatusModal implements Serializable {
    private static final long serialVersionUID = 1L;

    public int riderStatus;
    public int buttonType;
    public int from;
    public int verifiedStatus;
    public boolean verifiedOvertime;
    public String tips;
    public String buttonText;
}
