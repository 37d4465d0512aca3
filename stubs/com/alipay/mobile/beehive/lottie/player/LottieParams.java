/** Stand-in for the Beehive Lottie player's parameters (com.alipay.mobile.beehive.lottie.player.LottieParams): the animation file, its parameters as JSON, and the size it renders at once loaded. */
package com.alipay.mobile.beehive.lottie.player;

import java.io.File;

public class LottieParams {
    private final File lottieFile;
    public final String animationParamsJson;
    private int width;
    private int height;

    public LottieParams(File lottieFile, String animationParamsJson) {
        this.lottieFile = lottieFile;
        this.animationParamsJson = animationParamsJson;
    }

    public File getLottieFile() {
        return lottieFile;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "LottieParams{file=" + lottieFile + ", animationParamsJson=" + animationParamsJson
                + ", width=" + width + ", height=" + height + "}";
    }
}
