/*
 * Holds one chat participant as a plain serializable bean. Every field starts null and may stay
 * null. A message keeps one as its author and one as its receiver.
 */
package com.milavan.wireless.im.data;

import java.io.Serializable;

/**
 * A chat participant.
 */
public class Contact implements Serializable {

    /**
     * Boxed so that it can be absent; BaseMessageCreator copies it into a message's receiverUserId
     * only when it is not null, otherwise that id stays 0.
     */
    private Long userId;
    private String userNick;
    private String userAvatar;
    private String mobile;
    private AccountType accountType;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
}
