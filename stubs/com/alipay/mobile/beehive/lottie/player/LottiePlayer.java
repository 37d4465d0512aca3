/** Stand-in for the Beehive Lottie player (com.alipay.mobile.beehive.lottie.player.LottiePlayer): the player's download, scene and core choice are not rebuilt; it holds its source and scene, shows a core's view at the size it loaded with, and hides a core that failed to load or draw. */
package com.alipay.mobile.beehive.lottie.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class LottiePlayer extends FrameLayout {
    private static final String TAG = "LottiePlayer";
    private final String lottieSource;
    private final String currentScene;

    public LottiePlayer(Context context, String lottieSource, String currentScene) {
        super(context);
        this.lottieSource = lottieSource;
        this.currentScene = currentScene;
    }

    public String getLottieSource() {
        return lottieSource;
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public void onCorePlayerInitSuccess(ICorePlayer<?, ?> core, LottieParams params) {
        View view = (View) core.getView();
        if (view.getParent() == null) {
            addView(view, new LayoutParams(params.getWidth(), params.getHeight()));
        }
        view.setVisibility(VISIBLE);
    }

    public void onCorePlayerInitFailed(ICorePlayer<?, ?> core, String errDesc) {
        Log.w(TAG, "init failed: " + errDesc + " @" + lottieSource);
        core.hide();
    }

    public void onRenderFailed(ICorePlayer<?, ?> core, String errDesc) {
        Log.w(TAG, errDesc + " @" + lottieSource);
        core.hide();
    }
}
