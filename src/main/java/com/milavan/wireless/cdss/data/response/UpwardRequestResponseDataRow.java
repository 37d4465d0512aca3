/*
 * Outcome of one row of an upward request: the local id, the uuid, a success flag, and an error
 * code and message.
 */
package com.milavan.wireless.cdss.data.response;

import java.io.Serializable;

public class UpwardRequestResponseDataRow implements Serializable {

    public String localId;
    public String uuid;
    public boolean isSuccess;
    public int errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        // Unlike uuid and errorMsg, localId is printed without quotes.
        return "UpwardRequestResponseDataRow{" +
                "localId=" + localId +
                ", uuid='" + uuid + '\'' +
                ", isSuccess=" + isSuccess +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
