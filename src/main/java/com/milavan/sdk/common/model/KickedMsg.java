package com.milavan.sdk.common.model;

import java.io.Serializable;

/** Push telling that the user was signed in elsewhere: the user it concerns and the text to show. */
public class KickedMsg implements Serializable {
    public String cnUserId;
    public String message;
}
