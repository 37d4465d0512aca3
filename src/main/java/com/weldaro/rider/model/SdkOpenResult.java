/*
 * Boolean nySDKOpen with an appId string, false and null until set.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SdkOpenResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean nySDKOpen;
    public String appId;
}
