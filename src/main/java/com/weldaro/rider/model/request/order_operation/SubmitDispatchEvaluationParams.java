package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.SimpleOrderModel;

/**
 * Adds reasonIds, reasonText and reasonGroupId Strings to SimpleOrderModel; reasonIds is one
 * String, not a list.
 */
public class SubmitDispatchEvaluationParams extends SimpleOrderModel {

    public String reasonIds;
    public String reasonText;
    public String reasonGroupId;
}
