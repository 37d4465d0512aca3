/*
 * Holds the body of a navigation card, which is serialized to JSON as a message's content. The
 * flag names the card kind, navUrl is the page the card opens, and bizData carries the card's
 * string fields. The empty constructor and the setters let the JSON reader fill an instance when
 * the content is read back.
 */
package com.milavan.wireless.im.message.creator;

import java.util.Map;

/**
 * Body of a navigation card: its flag (the card kind), the page it opens and its fields.
 */
public class NavMessageContent extends MessageContent {
    private String flag;
    private String navUrl;
    /**
     * The map given to the constructor is stored as is, not copied.
     */
    private Map<String, String> bizData;

    public NavMessageContent() {
    }

    public NavMessageContent(String flag, String navUrl, Map<String, String> bizData) {
        this.flag = flag;
        this.navUrl = navUrl;
        this.bizData = bizData;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public Map<String, String> getBizData() {
        return bizData;
    }

    public void setBizData(Map<String, String> bizData) {
        this.bizData = bizData;
    }
}
