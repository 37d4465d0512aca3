/*
 * Plain holder of a notification push's fields, with one getter and one setter for each; the
 * nested Exts carries msgMap, the extra fields still as unparsed JSON text.
 */
package com.milavan.sdk.user.push.bean;

/**
 * A notification push: title, text, click url, sound text, the message type and its extra
 * fields (exts.msgMap, a JSON text).
 */
public class PushDataBean {
    private String title;
    private String text;
    private String url;
    private String sound;
    /**
     * Named with an underscore, so its accessors are getMessage_type and setMessage_type, and
     * bean-style JSON mapping uses message_type as the property name.
     */
    private String message_type;
    private Exts exts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public Exts getExts() {
        return exts;
    }

    public void setExts(Exts exts) {
        this.exts = exts;
    }

    public static class Exts {
        /**
         * Stays a JSON string here; nothing in this class parses it.
         */
        private String msgMap;

        public String getMsgMap() {
            return msgMap;
        }

        public void setMsgMap(String msgMap) {
            this.msgMap = msgMap;
        }
    }
}
