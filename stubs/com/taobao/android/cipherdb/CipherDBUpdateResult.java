// Stand-in for the encrypted database's update result (com.taobao.android.cipherdb.CipherDBUpdateResult).
package com.taobao.android.cipherdb;

public class CipherDBUpdateResult {
    public static class CipherDBError {
        public int errorCode;
        public String errorMsg;
    }

    public CipherDBError cipherDBError;
    public int changes;
}
