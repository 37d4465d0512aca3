/*
 * Extends SimpleOrderModel; pictures is held as one String, and type and operationStatus are ints
 * that default to 0.
 */
package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.SimpleOrderModel;

public class SubmitPicturesParams extends SimpleOrderModel {

    public int type;
    public int operationStatus;
    public String pictures;
    public String goodsTypeId;
    public String btnId;
}
