// Stand-in for the image decoder Pexode (com.taobao.pexode.animate.AnimatedDrawableFrameInfo): placement and blending of one frame.
package com.taobao.pexode.animate;

public class AnimatedDrawableFrameInfo {
    public enum BlendMode { BLEND_WITH_PREVIOUS, NO_BLEND }

    public enum DisposalMode { DISPOSE_DO_NOT, DISPOSE_TO_BACKGROUND, DISPOSE_TO_PREVIOUS }

    public final int frameNumber;
    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    public final BlendMode mBlendMode;
    public final DisposalMode mDisposalMode;

    public AnimatedDrawableFrameInfo(int frameNumber, int xOffset, int yOffset, int width, int height,
                                     BlendMode blendMode, DisposalMode disposalMode) {
        this.frameNumber = frameNumber;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = height;
        this.mBlendMode = blendMode;
        this.mDisposalMode = disposalMode;
    }
}
