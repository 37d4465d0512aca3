/*
 * A value tagged with a target type and a group id, all strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class Attribute implements Serializable {
    private static final long serialVersionUID = 1L;

    public String targetType;
    public String value;
    public String groupId;
}
