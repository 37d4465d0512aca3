/*
 * Serializable holder of a boxed Integer tagId, so the value can be null.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ThirdWayTagShowApp implements Serializable {
    private static final long serialVersionUID = 1L;

    public Integer tagId;
}
