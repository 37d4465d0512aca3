/*
 * Pairs an int level with its list of PrivilegeItem entries; the list is null until assigned.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class LevelItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int level;
    public List<PrivilegeItem> rightList;
}
