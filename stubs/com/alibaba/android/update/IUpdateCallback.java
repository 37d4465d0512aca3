// Stand-in for com.alibaba.android.update.IUpdateCallback (outside SDK, not served): skeleton, members added as the code calls them.
package com.alibaba.android.update;

public interface IUpdateCallback {
}
