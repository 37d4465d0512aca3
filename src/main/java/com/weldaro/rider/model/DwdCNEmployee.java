/*
 * Carries one value: an employee id kept as a string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DwdCNEmployee implements Serializable {
    private static final long serialVersionUID = 1L;

    public String employeeId;
}
