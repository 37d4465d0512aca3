package com.milavan.wireless.locus.transfer;

/**
 * The channel that carries location data to the server (for "private_cdss", the CDSS bridge found
 * by reflection): it knows the bound user and reports each upload to its callback.
 */
public interface ITransferWatcher {
    void init();

    boolean isValid();

    void notifyUpload(String channelName, String dataKey, String sendData);

    String getUserId();

    void setCallback(ITransferCallback callback);

    ITransferCallback getCallback();
}
