// Stand-in for com.alibaba.android.update4mtl.Utils (outside SDK, not served): skeleton, members added as the code calls them.
package com.alibaba.android.update4mtl;

public class Utils {
}
