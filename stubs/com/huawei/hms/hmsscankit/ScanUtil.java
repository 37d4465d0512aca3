// Stand-in for com.huawei.hms.hmsscankit.ScanUtil (outside SDK, not served): skeleton, members added as the code calls them.
package com.huawei.hms.hmsscankit;

public class ScanUtil {
}
