/*
 * Serializable holder for one login: a personal session plus enterprise sessions in a map keyed by
 * String. Being Serializable lets it go through Java serialization, such as SPSupport.saveObject.
 */
package com.milavan.login.data;

import java.io.Serializable;
import java.util.Map;

public class Session implements Serializable {
    /**
     * 主账户
     */
    private PersonalSession primaryAccount;
    /**
     * 企业账户
     */
    private Map<String, EnterpriseSession> enterpriseAccounts; // 企业用户

    public PersonalSession getPrimaryAccount() {
        return primaryAccount;
    }

    public void setPrimaryAccount(PersonalSession primaryAccount) {
        this.primaryAccount = primaryAccount;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it show in this session.
     */
    public Map<String, EnterpriseSession> getEnterpriseAccounts() {
        return enterpriseAccounts;
    }

    public void setEnterpriseAccounts(Map<String, EnterpriseSession> enterpriseAccounts) {
        this.enterpriseAccounts = enterpriseAccounts;
    }
}
