// Stand-in for com.taobao.android.cipherdb.CipherDBUpdateResult (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.android.cipherdb;

public class CipherDBUpdateResult {
}
