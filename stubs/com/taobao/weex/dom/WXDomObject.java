// Stand-in for Weex's old WXDomObject (com.taobao.weex.dom): a node's ref, type, attrs, styles and events; a stand-in.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WXDomObject implements ImmutableDomObject {
    private String mRef;
    private String mType;
    private final Map<String, Object> mAttrs = new HashMap<>();
    private final Map<String, Object> mStyles = new HashMap<>();
    private final Set<String> mEvents = new HashSet<>();

    public WXDomObject() {
    }

    public WXDomObject(String ref, String type) {
        mRef = ref;
        mType = type;
    }

    @Override
    public String getRef() {
        return mRef;
    }

    public void setRef(String ref) {
        mRef = ref;
    }

    @Override
    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    @Override
    public Map<String, Object> getStyles() {
        return mStyles;
    }

    @Override
    public Set<String> getEvents() {
        return mEvents;
    }
}
