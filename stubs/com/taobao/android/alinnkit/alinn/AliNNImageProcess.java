// Stand-in for com.taobao.android.alinnkit.alinn.AliNNImageProcess (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.android.alinnkit.alinn;

public class AliNNImageProcess {
}
