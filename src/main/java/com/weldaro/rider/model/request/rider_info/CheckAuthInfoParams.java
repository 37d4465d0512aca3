/*
 * Two String fields, identityNumber and name, with no logic.
 */
package com.weldaro.rider.model.request.rider_info;

public class CheckAuthInfoParams {
    public String identityNumber;
    public String name;
}
