/*
 * Three licence kinds; ordinal() and the ordering of values() depend on this declaration order.
 */
package com.weldaro.rider.model;

public enum LicenceTypeEn {
    HEALTH_LICENCE, DRIVER_LICENCE, TRAVEL_LICENCE;
}
