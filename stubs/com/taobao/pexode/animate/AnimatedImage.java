// Stand-in for com.taobao.pexode.animate.AnimatedImage (outside SDK, not served): skeleton, members added as the code calls them.
package com.taobao.pexode.animate;

public class AnimatedImage {
}
