package com.weldaro.rider.model;

import java.io.Serializable;

public class PersonalResult implements Serializable {

    public PersonalResult() {
    }

    /**
     * 个人信息
     * 手机号 String （可以不脱敏)
     * 身份证号 String （脱敏）（选填，根据配置项）
     * 身份证照片（选填） Array （身份证为大陆地区）
     * 身份证反面
     * 身份证正面
     * 手持身份证
     * 真实姓名 String （脱敏）（选填，根据配置项）
     */
    public String realName;
    public String phone;
    public String identityCard;
    /**
     * URLs for the front, back and hand-held ID photos. The photos are optional, so each may be
     * null.
     */
    public String frontUrl;
    public String backUrl;
    public String holdUrl;

}
