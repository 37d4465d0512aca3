package com.weldaro.rider.base;

/**
 * Marker for the view side of a contract.
 */
public interface BaseView {
}
