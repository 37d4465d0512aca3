/*
 * A titled group, identified by groupId, that holds a list of ReasonItem entries.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class DispatchEvaluationGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public List<ReasonItem> reasons;
    public String groupId;
}
