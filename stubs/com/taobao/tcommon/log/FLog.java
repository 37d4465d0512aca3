// Stand-in for com.taobao.tcommon.log.FLog (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.tcommon.log;

public class FLog {
}
