package com.weldaro.rider.model;

import java.io.Serializable;

/**
 * Serializable upgrade condition: title strings, button text, a finished flag, and int lineType
 * and missionType values.
 */
public class UpgradeCondition implements Serializable {
    private static final long serialVersionUID = 1L;

    public String upgradeTitle;
    public int lineType;
    public boolean finished;
    public String title;
    public String buttonStr;
    public int missionType;
}
