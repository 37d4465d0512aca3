// Stand-in for com.tencent.bugly.crashreport.CrashReport (outside SDK, not served): skeleton, members added as the code calls them.
package com.tencent.bugly.crashreport;

public class CrashReport {
}
