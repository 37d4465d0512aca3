/*
 * Carries the body of a template message as a MessageContent subclass: the text plus the id of the
 * template it came from.
 */
package com.milavan.sdk.im.template;

import com.milavan.wireless.im.message.creator.MessageContent;

/**
 * Body of a template message: its text and the template it was made from.
 */
public class SmsTemplateMessageContent extends MessageContent {
    private String text;
    private long templateId;

    /**
     * Leaves text null and templateId 0 until the setters run.
     */
    public SmsTemplateMessageContent() {
    }

    public SmsTemplateMessageContent(String text, long templateId) {
        this.text = text;
        this.templateId = templateId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
}
