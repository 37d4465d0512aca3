package com.weldaro.rider.model;

import java.io.Serializable;

public class AuthResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String alipayUserId;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }
}
