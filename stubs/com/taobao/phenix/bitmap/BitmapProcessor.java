// Stand-in for com.taobao.phenix.bitmap.BitmapProcessor (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.phenix.bitmap;

public interface BitmapProcessor {
}
