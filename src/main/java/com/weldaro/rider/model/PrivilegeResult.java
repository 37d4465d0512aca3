/*
 * Level data with a LevelItem list, current and target values as ints, and a list of upgrade
 * steps.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class PrivilegeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int isNewComer;
    public String bannerMessage;
    public List<LevelItem> levelList;
    public int riderLevel;
    public String examCycle;
    public int curValue;
    public int levelValue;
    public String upgradeTips;
    public List<UpgradeItem> upgradeList;

    /**
     * Nested upgrade step holding a list of UpgradeCondition missions and a title; static, so it
     * needs no outer instance to be created.
     */
    public static class UpgradeItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<UpgradeCondition> mission;
        public String upgradeTitle;
    }
}
