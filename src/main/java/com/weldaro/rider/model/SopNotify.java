/*
 * Serializable notification payload of five strings: imgUrl, channelId, remindRuleId, orderId and
 * forwardUrl.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SopNotify implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imgUrl;
    public String channelId;
    public String remindRuleId;
    public String orderId;
    public String forwardUrl;
}
