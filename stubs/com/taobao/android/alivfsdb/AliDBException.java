/** Stand-in for the encrypted database's exception (com.taobao.android.alivfsdb.AliDBException): a failed database operation, with its code. */
package com.taobao.android.alivfsdb;

public class AliDBException extends RuntimeException {
    public final int errorCode;

    public AliDBException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }
}
