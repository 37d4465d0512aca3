/*
 * Holds one fixed application id string as a shared constant.
 */
package com.weldaro.rider.config;

public class Constants {
    public static final String appId = "10005024";
}
