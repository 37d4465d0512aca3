package com.milavan.component.bean.sub.group;

import java.util.List;

/**
 * A group the rider made: orders of the listed AOIs (CUSTOM_AOI) or with one of the keywords in
 * their address (CUSTOM_KEYWORD) are shown under it.
 */
public class CustomGroup {

    private String id;
    private String groupName;
    private String groupType;
    private List<String> aoiIds;
    private List<String> keywords;
    private int groupPriority;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public List<String> getAoiIds() {
        return aoiIds;
    }

    public void setAoiIds(List<String> aoiIds) {
        this.aoiIds = aoiIds;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public int getGroupPriority() {
        return groupPriority;
    }

    public void setGroupPriority(int groupPriority) {
        this.groupPriority = groupPriority;
    }
}
