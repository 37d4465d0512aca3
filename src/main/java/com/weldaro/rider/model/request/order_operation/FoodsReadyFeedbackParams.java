/*
 * Adds only a channelId String to the fields inherited from OrderProcessParams.
 */
package com.weldaro.rider.model.request.order_operation;

public class FoodsReadyFeedbackParams extends OrderProcessParams {

    public String channelId;
}
