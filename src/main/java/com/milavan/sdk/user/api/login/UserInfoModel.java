package com.milavan.sdk.user.api.login;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.entity.UserInfo;

/**
 * The rider's profile as the member gateway keeps it; sent to update it and returned after a bind.
 */
public class UserInfoModel implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String cnUserId;
    public String loginId;
    public String deviceId;
    public String name;
    public String mobile;
    public String alipayId;
    public String alipayAccount;
    public String identityCard;
    public String avatarUrl;
    public String company;
    public String city;
    public String employeeNo;
    public String workStation;

    public UserInfoModel() {
    }

    /**
     * Login id and name from the CP's user, device id from this device; a null info leaves them null.
     */
    public UserInfoModel(UserInfo info) {
        if (info != null) {
            this.loginId = info.getLoginId();
            this.name = info.getName();
            this.deviceId = Environment.deviceID(CourierSDK.instance().getApplicationContext());
        }
    }

    /**
     * Copies the profile fields the CP holds (avatar, company, city, employee number, work station).
     */
    public void readOtherInfoFromCP(UserInfo info) {
        if (info == null) {
            return;
        }
        this.avatarUrl = info.getAvatarUrl();
        this.company = info.getCompany();
        this.city = info.getCity();
        this.employeeNo = info.getEmployeeNo();
        this.workStation = info.getWorkStation();
    }
}
