/*
 * Two Strings, frontImage and backImage, with no logic.
 */
package com.weldaro.rider.model.request.rider_info;

public class IdentityOcrParams {
    public String frontImage;
    public String backImage;
}
