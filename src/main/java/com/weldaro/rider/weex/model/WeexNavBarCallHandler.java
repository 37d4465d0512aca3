/*
 * Call record like WeexCallHandler but with no module field, and with params held as one raw
 * String.
 */
package com.weldaro.rider.weex.model;

public class WeexNavBarCallHandler {

    public String name;
    public String onFail;
    public String onSuccess;
    public String params;
}
