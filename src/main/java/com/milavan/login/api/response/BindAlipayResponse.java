package com.milavan.login.api.response;

import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;
import com.milavan.sdk.top.model.ApiModel;

/**
 * The answer of an Alipay bind: the refreshed profile, or the business error.
 */
public class BindAlipayResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public boolean biz_success;
    public UserInfoDO biz_data;
    public HighLightError courier_error_dto;
}
