/*
 * The response of the CP accounts lookup. The list sits one level down, in
 * cnuser_info_dos.cnuserinfodos, and either level stays null when the answer lacks it.
 */
package com.milavan.login.api;

import com.milavan.sdk.top.model.ApiModel;

import java.util.List;

/**
 * The CP accounts a person may act for.
 */
public class GetCPAccountsResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public UserInfoDOList cnuser_info_dos;

    public static class UserInfoDOList implements ApiModel, java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public List<UserInfoDO> cnuserinfodos;
    }
}
