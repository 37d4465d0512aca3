// Stand-in for Weex v1's BasicComponentData (com.taobao.weex.ui.action): a component's ref, type, styles, attrs, events; a stand-in.
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final Map<String, Object> mStyles = new HashMap<>();
    private final Map<String, Object> mAttributes = new HashMap<>();
    private final Set<String> mEvents = new HashSet<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public Map<String, Object> getStyles() {
        return mStyles;
    }

    public Map<String, Object> getAttrs() {
        return mAttributes;
    }

    public Set<String> getEvents() {
        return mEvents;
    }

    public void addStyle(Map<String, Object> styles) {
        if (styles != null) {
            mStyles.putAll(styles);
        }
    }

    public void addAttr(Map<String, Object> attrs) {
        if (attrs != null) {
            mAttributes.putAll(attrs);
        }
    }

    public void addEvent(Set<String> events) {
        if (events != null) {
            mEvents.addAll(events);
        }
    }

    public String getComponentType() {
        return mComponentType;
    }
}
