package com.milavan.login.api;

import com.milavan.sdk.top.model.ApiModel;

/**
 * A user's profile as the login gateway returns it, for a personal or an enterprise account.
 */
public class UserInfoDO implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public long cnUserId;
    public String realName;
    public String cpMobile;
    public String cpCode;
    public String company;
    public String city;
    public String workStation;
    public String employeeNo;
    public String avatarUrl;
    public String identityCard;
    public String alipayId;
    public String alipayAccount;
    public int mainAccountFlag;
    public String tag1;

    @Override
    public String toString() {
        return "UserInfoDO{cnUserId=" + cnUserId + ", cpCode=" + cpCode + ", company=" + company + "}";
    }
}
