// Stand-in for com.umeng.commonsdk.UMConfigure (outside SDK, not served): skeleton, members added as the code calls them.
package com.umeng.commonsdk;

public class UMConfigure {
}
