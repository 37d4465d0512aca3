/*
 * Receives the endpoint, bucket, directory and temporary credential fields needed to upload one
 * batch.
 */
package com.milavan.wireless.sdk.laser.upload;

public interface StsTokenListener {

    void onStsTokenFinish(String endPoint, String bucket, String dir, String ak, String sk, String token, String exp);
}
