package com.milavan.component.bean;

/**
 * The content of one assistant chat message.
 */
public class ChatContent {

    public ChatContent() {
    }

    public ChatContent(String text) {
    }

    public static class ExtInfoDTO {
    }

    public static class OrderCardDetail {
    }
}
