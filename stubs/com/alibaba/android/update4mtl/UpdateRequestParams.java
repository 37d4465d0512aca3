// Stand-in for com.alibaba.android.update4mtl.UpdateRequestParams (outside SDK, not served): skeleton, members added as the code calls them.
package com.alibaba.android.update4mtl;

public class UpdateRequestParams {
}
