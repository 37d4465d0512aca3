// Stand-in for com.taobao.pexode.common.NewBitmapFactory (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.pexode.common;

public class NewBitmapFactory {
}
