package com.weldaro.rider.model;

import java.io.Serializable;

public class InviteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String inviteAwardTip;
    public String inviteUserUrl;
}
