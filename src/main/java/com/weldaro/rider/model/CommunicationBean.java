/*
 * Holds call-related values: int status and degrade codes, a tiny phone number string, an expiry
 * time and an effective message.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class CommunicationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int productDegrade;
    public String tinyPhone;
    public String expireTime;
    public int tinyPhoneDegrade;
    public int callStatus;
    public int validCall;
    public String effectiveMsg;
}
