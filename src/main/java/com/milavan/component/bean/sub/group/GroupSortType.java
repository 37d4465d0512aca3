package com.milavan.component.bean.sub.group;

/**
 * The place of a pinned ("top") group in the list: lower priority values come first.
 */
public class GroupSortType {

    private String groupId;
    private int groupPriority;

    public GroupSortType() {
    }

    public GroupSortType(String groupId, int groupPriority) {
        this.groupId = groupId;
        this.groupPriority = groupPriority;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupPriority() {
        return groupPriority;
    }

    public void setGroupPriority(int groupPriority) {
        this.groupPriority = groupPriority;
    }
}
