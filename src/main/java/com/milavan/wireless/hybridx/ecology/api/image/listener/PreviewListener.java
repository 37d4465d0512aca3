/*
 * Callback that reports a preview selection as one integer type.
 */
package com.milavan.wireless.hybridx.ecology.api.image.listener;

public interface PreviewListener {
    void onSelect(int type);
}
