// Stand-in for com.taobao.android.riverlogger.inspector.Inspector (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.android.riverlogger.inspector;

public class Inspector {
}
