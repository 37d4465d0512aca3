package com.weldaro.rider.config;

/**
 * Hosts of the web app pages that native screens open.
 */
public class AppConfig {
    /**
     * H5 web app host; pages such as /h5/rider/cancel.html are appended to it.
     */
    public static final String WEBAPP_URL = UrlConfig.DWD_H5_IP;
}
