package com.milavan.wireless.eventservice.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The event groups registered under one group id.
 */
public class Group {
    public String groupId;
    public List<EventGroup> eventGroups = new ArrayList<>();

    public Group(String groupId) {
        this.groupId = groupId;
    }
}
