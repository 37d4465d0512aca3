/*
 * Result of finishing orders: success ids and text, an InviteInfo, order counts, reward and banner
 * as strings, two int codes, and order and shop ids.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class FinishOrderResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String successIds;
    public String successText;
    public InviteInfo inviteUserInfo;
    public String finishedOrderNum;
    public String reward;
    public String showBanner;
    public String totalOrderNum;
    public int redPacketReward;
    public int dispatchEvaluation;
    public String orderId;
    public String shopId;
}
