package com.milavan.wireless.scaleservice.scales;

/** IF_B7 scale: a serial Bluetooth module sends one text line a reading. */
public class IF_B7Scale extends GattScale {
}
