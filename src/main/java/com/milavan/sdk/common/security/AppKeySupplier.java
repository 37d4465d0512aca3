package com.milavan.sdk.common.security;

import com.milavan.bgx.bgxcommon.IBlackBoxes;

/**
 * Supplies the app key for the current environment; suppliers that hold their own security
 * component also hand it out.
 */
public interface AppKeySupplier {
    String get();

    default IBlackBoxes getBlackBoxes() {
        return null;
    }
}
