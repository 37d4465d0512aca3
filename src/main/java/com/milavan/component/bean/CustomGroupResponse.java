package com.milavan.component.bean;

import com.milavan.component.bean.sub.group.CustomGroup;
import com.milavan.component.bean.sub.group.GroupSortType;

import java.util.List;

/**
 * The rider's custom groups and the order of the pinned groups, as the custom-group list answers.
 */
public class CustomGroupResponse {

    private List<CustomGroup> customGroups;
    private List<GroupSortType> topGroups;

    public List<CustomGroup> getCustomGroups() {
        return customGroups;
    }

    public void setCustomGroups(List<CustomGroup> customGroups) {
        this.customGroups = customGroups;
    }

    public List<GroupSortType> getTopGroups() {
        return topGroups;
    }

    public void setTopGroups(List<GroupSortType> topGroups) {
        this.topGroups = topGroups;
    }
}
