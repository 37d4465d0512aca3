/*
 * Contract for components that load their order data with one initialization call.
 */
package com.weldaro.rider.ordermap.interfaces;

public interface IOrderData {
    void initData();
}
