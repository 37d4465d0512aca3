/*
 * Holds shared string keys; the store key reuses the status key's value.
 */
package com.obrovik.usdk.util;

public interface Constants{
    String CURRENT_MODULE = "CURRENT_MODULE";

    String FAST_TID_STATUS = "FAST_TID";
    String FAST_TID_STATUS_STORE = FAST_TID_STATUS;
}
