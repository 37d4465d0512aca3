/*
 * Exposes the login SDK's current user and session through IUserService. getUser flattens user,
 * company, verification and payment data, plus extra parameters from the host, into one JSON
 * object. The avatar and logout calls pass SDK callbacks on to the caller's callback. The current
 * company is picked by matching the SDK's employee id against the account's company list.
 * getAvatar uses the context stored by init, so init must run first.
 */
package com.milavan.wireless.userservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnAccountEnterpriseInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.wireless.hybridx.ecology.api.user.IUserService;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.HxCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserService implements IUserService {

    /**
     * Set only by init; getAvatar passes it to the SDK.
     */
    private Context context;

    /**
     * Returns an empty object when no user is logged in. The company, verification, payment and
     * extParams keys are left out when their source data is missing.
     */
    @Override
    public JSONObject getUser() {
        CnUserInfo userInfo = CNLoginManager.getCnUserInfo();
        JSONObject jsonObject = new JSONObject();
        JSONObject cnPersonalUser = new JSONObject();
        JSONObject cnBusinessUser = new JSONObject();
        if(userInfo != null){
            long accountId = userInfo.getCnAccountId();
            jsonObject.put("userId", accountId);
            cnPersonalUser.put("userId",accountId);
            jsonObject.put("name", userInfo.getName());
            jsonObject.put("phone", userInfo.getMobile());
            jsonObject.put("session", CNLoginManager.getCnSid());
            jsonObject.put("avatarUrl",userInfo.getAvatarUrl());
            jsonObject.put("city",userInfo.getCity());


            // Company fields and the business identity appear only when the SDK's current employee
            // id matches one of the account's companies.
            CnFullInfo cnFullInfo = CNLoginManager.getCnFullInfo();
            if(cnFullInfo != null){
                CnCompanyInfo cnCompanyInfo = getCurCompanyInfo(cnFullInfo);
                if(cnCompanyInfo != null){
                    jsonObject.put("company", cnCompanyInfo.getEnterpriseName());
                    jsonObject.put("employeeNo", cnCompanyInfo.getEmployeeNo());
                    jsonObject.put("workStation", cnCompanyInfo.getDepartmentName());
                    long eid = cnCompanyInfo.getEmployeeId();
                    jsonObject.put("eid", eid);
                    // Example: employee id 42 matches a company, so cnBusinessUser becomes
                    // {userId: 42} and cnPersonalUser also gets the phone. With no match,
                    // cnBusinessUser stays empty and cnPersonalUser holds only the account id.
                    cnBusinessUser.put("userId",eid);
                    cnPersonalUser.put("phone", userInfo.getMobile());

                    CnAccountEnterpriseInfoDTO enterpriseInfoDTO = cnCompanyInfo.getCnAccountEnterpriseInfoDTO();
                    if(enterpriseInfoDTO != null){
                        jsonObject.put("cpCode", enterpriseInfoDTO.getCpCode());
                    }
                }
            }

            CnAccountVerifyDTO cnAccountVerifyDTO = userInfo.getCnAccountVerifyDTO();
            if(cnAccountVerifyDTO != null){
                jsonObject.put("identityCard",cnAccountVerifyDTO.getCertNo());
                // Maps the boolean to 1 or 0 for the JSON output.
                jsonObject.put("faceVerificationStatus",cnAccountVerifyDTO.isRPVerify()?1:0);
            }
            CnAccountPaymentDTO cnAccountPaymentDTO = userInfo.getCnAccountPaymentDTO();
            if(cnAccountPaymentDTO != null){
                jsonObject.put("alipayId",cnAccountPaymentDTO.getAlipayId());
                jsonObject.put("alipayAccount",cnAccountPaymentDTO.getAlipayAccount());
            }

            // Copies the host's extra parameters key by key into a nested extParams object; a null
            // or empty map adds no key.
            if(iUserServiceAdapter != null  ){

                Map<String,Object> extMap =  iUserServiceAdapter.getExtParams();
                if(extMap != null && extMap.size() != 0){
                    JSONObject extParams = new JSONObject();
                    Iterator<String> iterator = extMap.keySet().iterator();
                    while(iterator.hasNext()){
                        String key = iterator.next();
                        extParams.put(key, extMap.get(key));
                    }
                    jsonObject.put("extParams",extParams);
                }
            }

            // 表征身份的用户数据
            jsonObject.put("cnPersonalUser", cnPersonalUser);
            jsonObject.put("cnBusinessUser", cnBusinessUser);

        }
        return jsonObject;
    }
    /**
     * Optional host source of extra user parameters, read on each getUser call.
     */
    public static IUserServiceAdapter iUserServiceAdapter;

    @Override
    public JSONObject getUser2(boolean fullInfo) {
        return null;
    }

    @Override
    public String getSession() {
        // Returns the session id straight from the login SDK; isLogin treats an empty one as
        // logged out.
        return CNLoginManager.getCnSid();
    }


    @Override
    public String getUserId() {
        // Returns "" when there is no user; otherwise returns the account id as decimal text.
        CnUserInfo userInfo = CNLoginManager.getCnUserInfo();
        if(userInfo == null){
            return "";
        }else{
            return String.valueOf(userInfo.getCnAccountId());
        }
    }

    @Override
    public boolean isLogin() {
        if(TextUtils.isEmpty(CNLoginManager.getCnSid())){
            return false;
        }else{
            return true;
        }


    }

    /**
     * Runs asynchronously. A null callback is allowed, and the result is then dropped.
     */
    @Override
    public void getAvatar(final CallBack<String> callBack) {
        CNLoginManager.asyncCnAvatarUrl(context,new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String avatarUrl) {
                if(callBack != null){
                    callBack.onSuccess(avatarUrl);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if(callBack != null){
                    callBack.onError(code,message);
                }
            }
        });
    }

    @Override
    public void logout(final HxCallback _callBack) {
        // A false result becomes error code "-1", SDK failure codes are converted to strings, and
        // a null callback is skipped.
        CNLoginManager.logout(new CnLogoutCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if(_callBack != null){
                    if(aBoolean){
                        _callBack.onSuccess(null);
                    }else{
                        _callBack.onError("-1","logout fail");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(_callBack != null){
                    _callBack.onError(String.valueOf(code),msg);
                }
            }
        });
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }


    /**
     * Returns null when the full info or company list is absent or empty, or when the SDK's
     * employee id is null or 0. Otherwise returns the first company whose employee id equals it.
     */
    private static CnCompanyInfo getCurCompanyInfo(CnFullInfo cnFullInfo){
        if(cnFullInfo != null){
            List<CnCompanyInfo> list = cnFullInfo.getCnCompanyInfos();
            Long eid = CNLoginManager.getCnEmployeeId();
            if(eid != null && eid != 0 && list != null && list.size() >0){
                for(CnCompanyInfo item : list){
                    // equals compares the boxed values, not Long references.
                    if(eid.equals(item.getEmployeeId())){
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
