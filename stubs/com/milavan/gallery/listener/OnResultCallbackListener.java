/** Stand-in for the picture picker's OnResultCallbackListener (com.milavan.gallery.listener): told the picked pictures, or that the pick was cancelled. */
package com.milavan.gallery.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
