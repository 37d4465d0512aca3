package com.milavan.wireless.eventservice.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The event listeners of one group (e.g. one host page), gathered per event name.
 */
public class Group {
    public String groupId;
    public List<EventGroup> eventGroups = new ArrayList<>();

    public Group(String groupId) {
        this.groupId = groupId;
    }
}
