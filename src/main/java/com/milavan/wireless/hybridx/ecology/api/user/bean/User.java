/*
 * Plain data model for a user that holds two account slots of the same CnUser shape, one personal
 * and one business. Callers read and assign the public fields directly, with no accessors,
 * defaults or validation, so either slot may be null until something fills it.
 */
package com.milavan.wireless.hybridx.ecology.api.user.bean;

/**
 * 菜鸟用户模型，包含个人和企业账户
 */
public class User {

    //个人账号
    public CnUser cnPersonalUser;

    //企业账号
    public CnUser cnBusinessUser;

    /**
     * Static nested, so it can be created without an enclosing User; the one field set serves both
     * account slots.
     */
    public static class CnUser {

        public String session;
        public String userId;
        public String alipayAccount;
        public String phone;
        public String alipayId;
        public String employeeNo;
        public String duty;
        public int mainAccountFlag;
        public String name;
        public String city;
        public String identityCard;
        public String openID;
        public String cpCode;
        public int resignStatus;
        public String resignTime;
        public String company;
        public String avatarUrl;
        public String workStation;
        public boolean isFaceVerificationEnabled;
        public int faceVerificationStatus;
        public boolean isFaceVerificationForced;
        public boolean isDeviceFrozen;
        public int companyType;
        public boolean isOpenDeliverManager;
        public boolean hasBindDeliverManager;
        public boolean hasAuthorDeliverManager;
        public String deliverManagerAccount;
    }

}
