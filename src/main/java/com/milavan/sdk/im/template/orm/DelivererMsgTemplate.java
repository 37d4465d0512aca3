package com.milavan.sdk.im.template.orm;

import com.milavan.wireless.cdss.orm.annotation.Column;
import com.milavan.wireless.cdss.orm.annotation.Table;

import java.io.Serializable;

/**
 * One of the courier's SMS templates, as the "delivery_msg_template" topic syncs it; a template
 * with placeholders is filled on the server before it is sent.
 */
@Table("delivery_msg_template")
public class DelivererMsgTemplate implements Serializable {
    @Column("template_id")
    public long templateId;
    @Column("title")
    public String title;
    @Column("content")
    public String content;
    @Column("has_placeholder")
    public int hasPlaceholder;
    @Column("sort")
    public int sort;
}
