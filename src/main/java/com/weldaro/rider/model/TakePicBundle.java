/*
 * Serializable bundle of picture-taking settings for one order: order id, type and platform, int
 * picType and postType, a drawable resource id, and many string options. canTakePic and
 * forceResult are held as strings, not booleans.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class TakePicBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public int orderType;
    public int platformId;
    public int picType;
    public String channelEvent;
    public String modeType;
    public int postType;
    public String tips;
    public String buttonText;
    public String previewImageType;
    public String extraData;
    public String operationStatus;
    public String btnId;
    public int drawableResId;
    public String imageUrl;
    public String canTakePic;
    public String forceResult;
}
