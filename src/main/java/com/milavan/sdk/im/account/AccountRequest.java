package com.milavan.sdk.im.account;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Turns a receiver (its encrypted mobile or user id, and the page's source) into the chat session
 * with them.
 */
public class AccountRequest extends ApiBaseParam<AccountResponse> {
    private String app_id;
    private String receiver_id;
    private String account_id;

    public AccountRequest(String appId, String receiverId, String accountId) {
        this.app_id = appId;
        this.receiver_id = receiverId;
        this.account_id = accountId;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.account.convert";
    }
}
