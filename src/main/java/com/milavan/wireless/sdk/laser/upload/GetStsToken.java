/*
 * Supplies upload credentials by calling back the given StsTokenListener instead of returning
 * them.
 */
package com.milavan.wireless.sdk.laser.upload;

public interface GetStsToken {

    void getStsToken(StsTokenListener stsTokenListener);
}
