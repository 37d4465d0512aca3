/*
 * Gives the hybrid layer the logged-in user's identity, taken from the CN login SDK. getUser
 * builds two records from the same account id: a personal one with session and phone, and a
 * business one with employee number and the matching company. isLogin and isExpire are answered
 * separately, from the stored session id and from the SDK's validity check.
 */
package com.weldaro.rider.hybridx.service;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserService;
import com.milavan.wireless.hybridx.ecology.api.user.bean.User;
import com.weldaro.phone.android.mobilesdk.common_router.services.UserService;

public class BizHxUserService extends HxUserService {

    @Autowired(name = "/service/user")
    public UserService userService;

    public BizHxUserService() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public User getUser() {
        User userDto = new User();

        User.CnUser personalUser = buildCnPersonalUser();
        userDto.cnPersonalUser = personalUser;

        User.CnUser businessUser = buildCnBusinessUser();
        userDto.cnBusinessUser = businessUser;

        return userDto;
    }

    @Override
    public boolean isLogin() {
        String cnSessionValid = CNSessionManager.getInstance().getCnSid();
        // Any non-null session id counts as logged in, even an empty one. Validity is only judged
        // by isExpire, so both methods can return true at once.
        return cnSessionValid != null;
    }

    @Override
    public boolean isExpire() {
        return !CNLoginManager.checkCnSessionValid();
    }

    private User.CnUser buildCnPersonalUser() {
        User.CnUser cnUser = new User.CnUser();

        CnFullInfo cnFullInfo = CNLoginManager.getCnFullInfo();
        cnUser.userId = String.valueOf(CNLoginManager.getCnAccountId());
        cnUser.session = CNLoginManager.getCnSid();
        // phone stays unset when full info is unavailable.
        if(cnFullInfo!=null) {
            cnUser.phone = cnFullInfo.getMobile();
        }
        return cnUser;
    }

    private User.CnUser buildCnBusinessUser() {

        User.CnUser cnUser = new User.CnUser();
        CnFullInfo cnFullInfo;

        cnUser.userId = String.valueOf(CNLoginManager.getCnAccountId());
        // The employee id is stored in string form and is also what the company search below
        // compares against.
        cnUser.employeeNo = String.valueOf(CNLoginManager.getCnEmployeeId());
        cnFullInfo = CNLoginManager.getCnFullInfo();
        if(cnFullInfo!=null){
            // 找到当前员工所属的公司
            for (CnCompanyInfo item: cnFullInfo.getCnCompanyInfos()){
                if(item.getEmployeeId() != null && item.getEmployeeId().equals(CNLoginManager.getCnEmployeeId())){
                    cnUser.cpCode = item.getCpCode();
                    cnUser.company = item.getEnterpriseName();
                    break;
                }
            }
        }
        return cnUser;
    }
}
