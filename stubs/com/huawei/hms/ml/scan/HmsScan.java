// Stand-in for com.huawei.hms.ml.scan.HmsScan (outside SDK, not served): skeleton, members added as the code calls them.
package com.huawei.hms.ml.scan;

public class HmsScan {
}
