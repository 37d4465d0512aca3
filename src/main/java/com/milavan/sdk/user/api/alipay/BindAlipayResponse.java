package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;

/**
 * The answer of a courier's Alipay bind: the refreshed profile, or the business error.
 */
public class BindAlipayResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public boolean biz_success;
    public UserInfoModel biz_data;
    public HighLightError courier_error_dto;
}
