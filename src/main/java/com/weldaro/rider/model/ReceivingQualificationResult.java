/*
 * Holds ReceivingQualification entries in an ArrayList field, so the concrete list type is fixed.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReceivingQualificationResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<ReceivingQualification> list;
}
