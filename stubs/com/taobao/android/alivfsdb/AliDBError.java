/** Stand-in for the encrypted database's error (com.taobao.android.alivfsdb.AliDBError): the code and message of a failed statement. */
package com.taobao.android.alivfsdb;

public class AliDBError {
    public final int errorCode;
    public final String errorMsg;

    public AliDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
