package com.weldaro.rider.model;

import java.io.Serializable;

/**
 * Wraps an ExpressData with companyName and companyId; data is null until set.
 */
public class SelectExpressCallback implements Serializable {
    private static final long serialVersionUID = 1L;

    public ExpressData data;

    /**
     * Static nested, so it can be created without an outer SelectExpressCallback.
     */
    public static class ExpressData implements Serializable {
        private static final long serialVersionUID = 1L;

        public String companyName;
        public String companyId;
    }
}
