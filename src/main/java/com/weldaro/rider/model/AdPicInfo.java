/*
 * An advert picture URL together with its int advert id.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AdPicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String adPicUrl;
    public int adId;
}
