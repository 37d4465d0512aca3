/*
 * One bank as a display name with an int id.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class BankResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public int id;
}
