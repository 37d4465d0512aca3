/*
 * type and companyId with params kept as one raw string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ScannerResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String companyId;
    public String params;

    /**
     * Empty nested type; params above is a String, not an instance of this class.
     */
    public static class ScannerParams implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
