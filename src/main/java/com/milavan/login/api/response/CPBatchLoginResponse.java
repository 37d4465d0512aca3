package com.milavan.login.api.response;

import com.milavan.sdk.top.model.ApiModel;

import java.util.List;

/**
 * The answer of a batch CP login: the accounts that were signed in.
 */
public class CPBatchLoginResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public SuccessDOList successDOList;

    public static class SuccessDOList implements ApiModel, java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public List<PersonalLoginResponse> succeededAccounts;
    }
}
