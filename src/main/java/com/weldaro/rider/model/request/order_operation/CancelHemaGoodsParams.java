/*
 * Adds goods, sku and reason ids to the fields inherited from OrderProcessParams.
 */
package com.weldaro.rider.model.request.order_operation;

public class CancelHemaGoodsParams extends OrderProcessParams {

    public String goodsId;
    public String skuId;

    //原因id，不填时为缺货，105
    public String reasonId;
}
