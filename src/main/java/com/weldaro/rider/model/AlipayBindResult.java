/*
 * Alipay binding state as a boolean, with a URL and an auth info string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AlipayBindResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isBind;
    public String url;
    public String authInfo;
}
