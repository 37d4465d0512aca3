/*
 * Holds the URL of a captcha image to load.
 */
package com.weldaro.rider.model;

public class ImageCaptchaResult {

    public String captchaUrl;
}
