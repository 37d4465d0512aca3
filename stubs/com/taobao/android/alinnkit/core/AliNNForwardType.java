// Stand-in for com.taobao.android.alinnkit.core.AliNNForwardType (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.android.alinnkit.core;

public enum AliNNForwardType {
}
