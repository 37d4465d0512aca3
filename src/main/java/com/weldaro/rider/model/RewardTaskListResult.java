package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reward tasks of one list tab of the bounty screen.
 */
public class RewardTaskListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<RewardTask> list;
}
