/*
 * Declares an empty public class with no fields or methods.
 */
package com.milavan.wireless.sdk.laser.view;

public class LaserSettingView {
}
