package com.weldaro.rider.model;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String realName;
    public String identityCardNumber;
    public String identityFrontImgPath;
    public String identityBackImgPath;
    public int frontImageOrigin;
    public int backImageOrigin;
    public String identityImgPath;
}
