package com.milavan.wireless.scaleservice.scales;

/** 香山吊秤 (OZS-50): a serial Bluetooth module sends one text line a reading. */
public class XiangshanHangingScale extends GattScale {
}
