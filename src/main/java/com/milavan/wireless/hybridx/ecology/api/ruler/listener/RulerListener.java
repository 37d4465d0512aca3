/*
 * Receives each ruler measurement as three strings: length, width and height.
 */
package com.milavan.wireless.hybridx.ecology.api.ruler.listener;

public interface RulerListener {
    void onSize(String length, String width, String height);
}
