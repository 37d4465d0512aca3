package com.milavan.wireless.locus.transfer;

/**
 * Result of one upload of location data through the transfer channel.
 */
public interface ITransferCallback {
    void onSuccess(String channelName, String dataKey, String sendData);

    void onFail(String channelName, String dataKey, String errorMessage, String sendData);
}
