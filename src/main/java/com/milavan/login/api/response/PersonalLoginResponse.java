package com.milavan.login.api.response;

import com.milavan.login.api.UserInfoDO;
import com.milavan.sdk.top.model.ApiModel;

/**
 * A login answer: the session tokens, the user's profile and the login scene; any part may be
 * missing.
 */
public class PersonalLoginResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public SessionDO sessionDO;
    public UserInfoDO userInfoDO;
    public LoginSceneDO loginSceneDO;
}
