/*
 * Adds a message String and an int type, which is 0 when unset, to SimpleOrderModel.
 */
package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.SimpleOrderModel;

public class PictureUploadedCallbackParams extends SimpleOrderModel {

    public String message;
    public int type;
}
