package com.weldaro.rider.model;

import java.io.Serializable;

/**
 * One reward task in the task lists (open, signed-up and history); its id opens the task's detail.
 */
public class RewardTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String date;
    public String time;
}
