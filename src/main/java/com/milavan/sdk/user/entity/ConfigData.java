package com.milavan.sdk.user.entity;

/**
 * The server's settings for the courier SDK, each entry in the config's {data: ...} envelope:
 * the contact line (klitPostmanConfig) and whether IM shows read receipts (imMessageReadDisplay).
 */
public class ConfigData {

    public Entry<PostmanConfig> klitPostmanConfig;
    public Entry<MessageReadDisplay> imMessageReadDisplay;

    public static class Entry<T> {
        public T data;
    }

    public static class PostmanConfig {
        public String milavan_official_tel;
        public String milavan_official_tel_title;
    }

    public static class MessageReadDisplay {
        public boolean showRead;
    }
}
