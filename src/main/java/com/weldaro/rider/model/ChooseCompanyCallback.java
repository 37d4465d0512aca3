/*
 * Wraps one CompanyData in its data field; CompanyData holds a platform id, name, extra parameters
 * and record type, all as strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ChooseCompanyCallback implements Serializable {
    private static final long serialVersionUID = 1L;

    public CompanyData data;

    public static class CompanyData implements Serializable {
        private static final long serialVersionUID = 1L;

        public String platformId;
        public String name;
        public String extraParams;
        public String recordType;
    }
}
