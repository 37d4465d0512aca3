// Stand-in for the app update client (com.alibaba.android.update4mtl.UpdateRequestParams): parameters of one check.
package com.alibaba.android.update4mtl;

public class UpdateRequestParams {
}
