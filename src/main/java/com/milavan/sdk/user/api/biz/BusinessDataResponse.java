package com.milavan.sdk.user.api.biz;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The rider's business data; user_info is null when the gateway sends none.
 */
public class BusinessDataResponse implements ApiModel {

    public UserBizInfo user_info;

    public static class UserBizInfo implements ApiModel {
        /** As User.resignStatus: 0 is the normal state. */
        public int resignStatus;
        public String resignTime;
    }
}
