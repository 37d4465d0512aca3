package com.milavan.wireless.im.data;

/**
 * Account system a contact belongs to.
 */
public enum AccountType {
    MILAVAN
}
