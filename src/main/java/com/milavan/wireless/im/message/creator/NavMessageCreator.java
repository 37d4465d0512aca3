/*
 * Builds navigation card messages. The base class creates the message, and the display type given
 * to the constructor is then applied to it. One content object is built in the constructor and
 * serialized again on every get, so each message reflects the bizData map as it is at that moment.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;

import java.util.Map;

/**
 * Builds a navigation card message.
 */
public class NavMessageCreator extends BaseMessageCreator {
    private final MsgDisplayType displayType;
    private final NavMessageContent content;

    public NavMessageCreator(Contact receiver, long sessionId, MsgDisplayType displayType, String flag,
                             String navUrl, Map<String, String> bizData) {
        super(receiver, sessionId);
        this.displayType = displayType;
        // Built once and shared by every message this creator makes; changes to the bizData map
        // after construction show up in later messages.
        this.content = new NavMessageContent(flag, navUrl, bizData);
    }

    @Override
    public Message get() {
        Message message = super.get();
        // Replaces the FLIGHT default with the display type given to the constructor, so DISPLAY
        // cards stay on this screen.
        message.setMsgDisplayType(displayType);
        return message;
    }

    @Override
    protected MessageContent setupMessageContent() {
        return content;
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.NAVIGATION;
    }
}
