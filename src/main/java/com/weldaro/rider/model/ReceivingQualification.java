/*
 * One qualification with an int open flag, a string id and a name.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ReceivingQualification implements Serializable {
    private static final long serialVersionUID = 1L;

    public int open;
    public String qualificationId;
    public String name;
}
