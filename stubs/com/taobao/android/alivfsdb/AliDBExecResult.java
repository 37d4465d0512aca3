/** Stand-in for the encrypted database's execution result (com.taobao.android.alivfsdb.AliDBExecResult): the error a statement raised, or null. */
package com.taobao.android.alivfsdb;

public class AliDBExecResult {
    public AliDBError aliDBError;
}
