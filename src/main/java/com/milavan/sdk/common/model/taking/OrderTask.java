package com.milavan.sdk.common.model.taking;

import java.io.Serializable;

/**
 * One pickup task of a group: who sends it and what kind of package it is.
 */
public class OrderTask implements Serializable {
    public String senderUserName;
    public String packageType;
}
