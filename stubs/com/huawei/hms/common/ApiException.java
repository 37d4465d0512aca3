// Stand-in for com.huawei.hms.common.ApiException (outside SDK, not served): skeleton, members added as the code calls them.
package com.huawei.hms.common;

public class ApiException {
}
