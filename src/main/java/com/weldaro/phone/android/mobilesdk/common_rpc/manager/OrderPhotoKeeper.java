package com.weldaro.phone.android.mobilesdk.common_rpc.manager;

/**
 * What went wrong while uploading an order's photos, kept until the upload is reported.
 */
public class OrderPhotoKeeper {
    public String orderId;
    public String platformId;
    public String errorMessage;
    public long time;

    public OrderPhotoKeeper(String orderId) {
        this.orderId = orderId;
        this.time = System.currentTimeMillis();
    }
}
