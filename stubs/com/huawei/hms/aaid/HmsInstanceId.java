// Stand-in for com.huawei.hms.aaid.HmsInstanceId (outside SDK, not served): skeleton, members added as the code calls them.
package com.huawei.hms.aaid;

public class HmsInstanceId {
}
