/*
 * Shows a short-lived draggable button over the current activity after a screenshot, and opens a
 * web page carrying the encoded screenshot path when the button is tapped. init adds the button to
 * the window's decor view and starts a countdown through resetShowTime that removes the button
 * after about three seconds. A finger down pauses the countdown and a release restarts it.
 * Dragging moves the view with layout calls clamped to the decor view, and on release
 * startFloatAnim slides it to the right edge. Every countdown goes through the static timer field,
 * which cancelTime stops.
 */
package com.weldaro.rider.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.sdk.router.util.ThreadUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.LogAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FloatViewHelper {

    /**
     * Seconds the button stays up; resetShowTime sets it back to 3 and each new TimerTask copies
     * it as its own count.
     */
    static int showTime = 3;
    /**
     * Holds only the most recently started Timer, so cancelTime can stop just that one; each
     * resetShowTime call replaces the reference.
     */
    static Timer timer ;

    public static final String XL_URL = "https://page-pre.feedback.example/app/feedback/web/index.html/#/?type=2&path=%s&isWindvane=true";

    public static final String XL_URL_ONLINE = "https://page.feedback.example/app/feedback/web/index.html/#/?type=2&path=%s&isWindvane=true";

    /**
     * Does nothing for a null activity; the decor view is cast to FrameLayout so the button is
     * layered above the window's whole content.
     */
    public static void init(Activity activity, String path) {
        if (activity == null)return;

        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();


        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundResource(R.drawable.dwd_screenshot_edit);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DisplayUtil.dip2px(activity,86), DisplayUtil.dip2px(activity,48));
        // Right-aligned, with a top margin of half the root height minus 24 pixels (not dp); for
        // example, a 2000 px root gives a 976 px margin.
        lp.topMargin = rootView.getHeight() / 2 - 24;
        lp.gravity = Gravity.RIGHT;
        rootView.addView(imageView, lp);

        // Starts the auto-dismiss countdown; the lambda runs on the UI thread once it expires.
        resetShowTime(()->rootView.removeView(imageView));

        // Read after addView, so this is the decor view itself; its size bounds the drag and sets
        // the snap position.
        ViewGroup parentView = (ViewGroup) imageView.getParent();

        // The countdown is stopped before the button is removed, so no later timeout acts on it;
        // then the tap is logged and the page is opened.
        imageView.setOnClickListener((v)->{
            cancelTime();
            LogAgent.logEvent(activity,"event_screenshot","");
            rootView.removeView(imageView);
            // Only the ONLINE env uses XL_URL_ONLINE; every other env uses XL_URL. The path is
            // URL-encoded into the %s.
            String url = String.format(MilavanConfig.getInstance().getEnv() == MilavanEnv.ONLINE?XL_URL_ONLINE:XL_URL, Uri.encode(path));
            // Opens the page through the router with no extra parameters.
            HxRouterSdk.getInstance().openPage(url, null);
        });

        // Click and drag share this listener: onTouch returns false unless the finger moved
        // between down and up, so a stationary tap still reaches the click listener while a drag's
        // up event is consumed.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            private int lastMoveX;
            private int lastMoveY;
            private int startDownX;
            private int startDownY;

            // 拖动过则消费事件，不触发点击
            private boolean isIntercept = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Pausing the countdown while the finger is down keeps the button from
                        // vanishing mid-drag; raw screen coordinates are used so deltas stay valid
                        // while the view itself moves.
                        cancelTime();
                        isIntercept = false;
                        lastMoveX = (int) event.getRawX();
                        lastMoveY = (int) event.getRawY();
                        startDownX = lastMoveX;
                        startDownY = lastMoveY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Delta since the previous event, not since the down event, because
                        // lastMoveX and lastMoveY are updated after every move.
                        int dx = (int) event.getRawX() - lastMoveX;
                        int dy = (int) event.getRawY() - lastMoveY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // Each edge is clamped while keeping the view's size; for example, with a
                        // parent 1080 px wide and a view 258 px wide, a right edge of 1158 becomes
                        // 1080 and left becomes 822.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > parentView.getWidth()) {
                            right = parentView.getWidth();
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > parentView.getHeight()) {
                            bottom = parentView.getHeight();
                            top = bottom - v.getHeight();
                        }
                        // layout moves the view only until the next layout pass; startFloatAnim
                        // later stores the position in layout params.
                        v.layout(left, top, right, bottom);

                        lastMoveX = (int) event.getRawX();
                        lastMoveY = (int) event.getRawY();
                        break;
                    // A cancelled gesture does not snap; it only restarts the countdown.
                    case MotionEvent.ACTION_CANCEL:
                        resetShowTime(()->rootView.removeView(imageView));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Restarts the countdown so the button again disappears about three
                        // seconds after release.
                        resetShowTime(()->rootView.removeView(imageView));
                        float ultimaleX;
                        int currentLeft = v.getLeft();
                        int currentRight = v.getRight();

                        // Left coordinate that puts the view flush with the parent's right edge.
                        int maxRight = parentView.getWidth() - v.getWidth();

                        int disX = Math.abs((int) event.getRawX() - startDownX);
                        int disY = Math.abs((int) event.getRawY() - startDownY);
                        // Any nonzero movement, even one pixel, counts as a drag; down and up at
                        // the same raw point keep isIntercept false and let the tap through.
                        if (disX == 0 && disY == 0) {
                            isIntercept = false;
                        } else {
                            isIntercept = true;
                        }
                        // 松手后吸附到右边
                        ultimaleX = maxRight;
                        startFloatAnim(v, (int) ultimaleX);
                        break;
                }
                return isIntercept;
            }
        });

    }

    /**
     * Slides the view horizontally from its current left to ultimaleX over 200 ms, calling layout
     * on each frame with the same top and width.
     */
    private static void startFloatAnim(final View v, int ultimaleX) {
        int viewLeft = v.getLeft();
        ValueAnimator anim = ValueAnimator.ofInt(viewLeft, ultimaleX);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                v.layout(value, v.getTop(), value + v.getWidth(), v.getBottom());
            }
        });

        // When done, swaps in fresh FrameLayout params with the final left and top as margins, so
        // the next layout pass keeps the view where the animation left it; the new params carry no
        // RIGHT gravity, so the margins count from the top-left.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight());
                lp.leftMargin = v.getLeft();
                lp.topMargin = v.getTop();
                v.setLayoutParams(lp);
            }
        });
        anim.start();
    }


    /**
     * Callback run when a countdown expires.
     */
    interface TimeOutListener{
        void timeout();
    }

    /**
     * Starts a Timer that fires at once and then every second; the count goes 3 to 2, 1, 0, and on
     * the fourth run, about three seconds in, it reaches -1. The timer then cancels itself and
     * hands the listener to ThreadUtil.runOnUiThread, since view removal has to happen on the main
     * thread.
     */
    private static void resetShowTime(final TimeOutListener listener) {
        showTime = 3 ;
        final Timer current = new Timer();
        timer = current;
        current.schedule(new TimerTask() {
            private int remaining = showTime;

            @Override
            public void run() {
                remaining -- ;
                if(remaining < 0){
                    current.cancel();
                    if(listener!=null){
                        ThreadUtil.runOnUiThread(listener::timeout);
                    }
                }
            }
        },0,1000);

    }

    /**
     * Cancels only the Timer last stored in timer; does nothing before any countdown has started.
     */
    private static void cancelTime(){
        if(timer!=null){
            timer.cancel();
        }
    }

}
