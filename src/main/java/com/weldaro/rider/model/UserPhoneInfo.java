/*
 * Plain pair of a mobile number and a user id.
 */
package com.weldaro.rider.model;

public class UserPhoneInfo {
    public String mobile;
    public String userId;
}
