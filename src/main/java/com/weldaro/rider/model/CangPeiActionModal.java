/*
 * Action prompt data: rider status, button type and text, a TaskDetail, tip and sub-tip texts, and
 * int image type, verified status and origin.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CangPeiActionModal implements Serializable {
    private static final long serialVersionUID = 1L;

    public int riderStatus;
    public int buttonType;
    public TaskDetail taskDetail;
    public String tips;
    public String subTips;
    public int imageType;
    public int verifiedStatus;
    public int from;
    public String buttonText;
}
