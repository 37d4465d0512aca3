/*
 * Holds one trading area's name and id, both as strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DistrictResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String id;
}
