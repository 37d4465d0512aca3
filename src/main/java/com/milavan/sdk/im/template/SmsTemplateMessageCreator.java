/*
 * Builds an IM message of type cp_template whose content is a SmsTemplateMessageContent carrying
 * the template text and templateId. The content and type are supplied through overrides of
 * BaseMessageCreator. get() then stamps the chosen send strategy onto the message the base class
 * produced.
 */
package com.milavan.sdk.im.template;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.MessageContent;

public class SmsTemplateMessageCreator extends BaseMessageCreator {

    private String text;
    /**
     * Copied onto the built message in get(); it is not part of the message content.
     */
    private int sendStrategy;
    private long templateId;

    public SmsTemplateMessageCreator(Contact contact, long localId, String text, long templateId, int sendStrategy) {
        super(contact, localId);
        this.text = text;
        this.sendStrategy = sendStrategy;
        this.templateId = templateId;
    }

    @Override
    public Message get() {
        // The base class must build the message first, and the strategy is set on that instance.
        Message msg = super.get();
        msg.setSendStrategy(sendStrategy);
        return msg;
    }

    @Override
    protected MessageContent setupMessageContent() {
        return new SmsTemplateMessageContent(text, templateId);
    }

    @Override
    protected MessageType getMessageType() {
        return TEMPLATE_MESSAGE_TYPE;
    }

    /**
     * Shared type identifier that getMessageType returns for every message this creator builds.
     */
    public static final MessageType TEMPLATE_MESSAGE_TYPE = new MessageType("cp_template");

}
