/*
 * Standalone holder of ten String fields: order keys, front and back image URLs, and identity
 * details with start and end dates; each stays null until set.
 */
package com.weldaro.rider.model.request.order_operation;

public class IdentityValidationParams {
    public String orderId;
    public String platformId;
    public String orderType;
    public String frontImageUrl;
    public String backImageUrl;
    public String name;
    public String identityNumber;
    public String address;
    public String startDate;
    public String endDate;
}
