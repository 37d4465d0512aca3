/** Stand-in for the AntMation animation view (com.alipay.android.phone.wallet.antmation.api.AntMationView): hands on to Lottie's LottieAnimationView; the animation file (Lottie JSON, or a zip of it) is loaded off the main thread and the listener is told the result on it. */
package com.alipay.android.phone.wallet.antmation.api;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

public class AntMationView extends LottieAnimationView {
    private AntMationListener listener;

    public AntMationView(Context context) {
        super(context);
    }

    public void setAnimationListener(AntMationListener listener) {
        this.listener = listener;
    }

    /** Loads the animation at filePath for the given scene; the scene's parameters are not used by Lottie. */
    public void setAnimation(String scene, String filePath, String animationParamsJson) {
        LottieTask<LottieComposition> task;
        try {
            FileInputStream in = new FileInputStream(filePath);
            task = filePath.endsWith(".zip")
                    ? LottieCompositionFactory.fromZipStream(new ZipInputStream(in), filePath)
                    : LottieCompositionFactory.fromJsonInputStream(in, filePath);
        } catch (IOException e) {
            final String error = e.toString();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyInit(false, error);
                }
            });
            return;
        }
        task.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                setComposition(composition);
                notifyInit(true, null);
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable error) {
                notifyInit(false, String.valueOf(error));
            }
        });
    }

    private void notifyInit(boolean isSuccess, String errDesc) {
        if (listener != null) {
            listener.onInitAnimation(isSuccess, errDesc);
        }
    }

    public void playAnimation(int frameStart, int frameEnd) {
        setMinAndMaxFrame(frameStart, frameEnd);
        playAnimation();
    }

    public void playAnimation(float startProgress, float endProgress) {
        setMinAndMaxProgress(startProgress, endProgress);
        playAnimation();
    }

    public int getRenderWidth() {
        return getComposition() == null ? 0 : getComposition().getBounds().width();
    }

    public int getRenderHeight() {
        return getComposition() == null ? 0 : getComposition().getBounds().height();
    }

    public void destroy() {
        removeAllUpdateListeners();
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onRenderException(e.toString());
            }
        }
    }
}
