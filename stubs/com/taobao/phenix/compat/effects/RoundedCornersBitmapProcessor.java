// Stand-in for com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.phenix.compat.effects;

public class RoundedCornersBitmapProcessor {
}
