/*
 * Throws a NullPointerException with no message for a null argument, else returns the argument for
 * inline use.
 */
package com.milavan.sdk.common.base;

/** Argument checks. */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
