package com.milavan.component.bean.sub;

import com.alibaba.fastjson.JSONObject;

/**
 * One tag on an order card: its key, the text shown and optional extra display data.
 */
public class TagInfo {
    private String tagKey;
    private String tagValue;
    private JSONObject extraInfo;

    public String getTagKey() {
        return tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
