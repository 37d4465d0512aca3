/*
 * Holds a customer's name, phone, address and requireTm as four strings set once by the
 * constructor; with only getters, they can't be changed after construction.
 */
package com.weldaro.rider.event;

public class CallReceiverEventModel {
    private String customerName;
    private String customerTel;
    private String customerAddress;
    private String requireTm;

    public CallReceiverEventModel(String customerName, String customerTel, String customerAddress, String requireTm) {
        this.customerName = customerName;
        this.customerTel = customerTel;
        this.customerAddress = customerAddress;
        // Values are stored as given, with no null or format checks, so requireTm stays whatever
        // text the caller passed.
        this.requireTm = requireTm;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getRequireTm() {
        return requireTm;
    }
}
