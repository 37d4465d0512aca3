/*
 * Device kinds, sent in reports by their constant names.
 */
package com.milavan.wireless.android.sdk.iotmanager.meta;

public enum DeviceType {
    Phone, PDA, Scale, Printer, UnKnown
}
