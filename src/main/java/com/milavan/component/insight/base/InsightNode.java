package com.milavan.component.insight.base;

import java.util.Map;

/**
 * One node of the insight page chain: a page or module with its key, readable name, source type
 * (native, Weex, web...) and extra values.
 */
public class InsightNode {
    public final String key;
    public final String name;
    public final int sourceType;
    public final Map<String, Object> extras;

    public InsightNode(String key, String name, int sourceType, Map<String, Object> extras) {
        this.key = key;
        this.name = name;
        this.sourceType = sourceType;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return key + "(" + name + "," + sourceType + ")";
    }
}
