/*
 * type and flowId are both strings, so type is compared as text, not as a number.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class QueryBindSiteTypeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String flowId;
}
