/*
 * Shows heads-up banners through a single shared instance. show and show2Dispatch build a float
 * view for a HeadsUp, fill the shared static WaybillFloatView.winParams for a non-focusable
 * overlay window at the top of the screen, add it through the WindowManager, queue it and slide
 * its rootView down into place; show2Dispatch2 instead adds the view to an activity's decor view.
 * animDismiss takes the oldest queued view, slides it back up and removes it when the animation
 * ends. close forgets the queue and the instance, so the next getInstant builds a new one.
 */
package com.weldaro.rider.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;

import java.util.LinkedList;
import java.util.Queue;

public class WaybillHeadsUpManager {
    private Context context;
    private WindowManager wmOne;
    /**
     * Views in the order they were queued; animDismiss always takes the head.
     */
    private Queue<WaybillFloatView> msgQueue;
    private static WaybillHeadsUpManager manager;

    private WaybillHeadsUpManager(Context mContext) {
        this.context = mContext;
        msgQueue = new LinkedList<>();
        wmOne = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The context is used only when no instance exists; later callers get the first instance
     * whatever context they pass.
     */
    public static WaybillHeadsUpManager getInstant(Context context) {
        if (manager == null) {
            manager = new WaybillHeadsUpManager(context);
        }
        return manager;
    }

    /**
     * 消息通知
     *
     * @param notifyAction 点击事件接口 弹框
     */
    public synchronized void notify(final HeadsUp message, WaybillFloatView.NotifyAction notifyAction) {
        try {
            show(message, notifyAction);
        } catch (Exception e) {
            CNLog.d("e.msg->54:" + e.getMessage());
        }
    }

    public synchronized void notify2Dispatch(final HeadsUp message, WaybillFloatView.NotifyAction notifyAction) {
        try {
            show2Dispatch(message, notifyAction);
        } catch (Exception e) {
            CNLog.d("e.msg->54:" + e.getMessage());
        }
    }

    private void show2Dispatch(final HeadsUp message, WaybillFloatView.NotifyAction action) {
        try {
            // DispatchFloatView is queued as a WaybillFloatView, so it extends that class.
            final DispatchFloatView curMsgView = new DispatchFloatView(context, 20);
            curMsgView.notifyAction = action;
            WindowManager.LayoutParams winParams = WaybillFloatView.winParams;
            // Not focusable, so key input stays with the app beneath; not touch modal, so touches
            // outside the banner reach other windows.
            winParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            // From Android O apps must use the application overlay type for such windows, older
            // releases use TYPE_PHONE; both need the overlay permission, and without it addView
            // throws, which is caught below.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else{
                winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            winParams.format = PixelFormat.TRANSLUCENT;
            winParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            winParams.x = curMsgView.originalLeft;
            winParams.y = 0;
            winParams.alpha = 1.0f;

            curMsgView.setNotification(message);
            wmOne.addView(curMsgView, winParams);
            // The view is queued only after addView succeeds, so a failed add leaves nothing for
            // animDismiss.
            msgQueue.add(curMsgView);
            // Starts 700 pixels above its resting place and slides down to 0 over 500 ms.
            ObjectAnimator show = ObjectAnimator
                    .ofFloat(curMsgView.rootView, "translationY", new float[]{-700.0f, 0.0f});
            show.setDuration(500);
            show.start();

        } catch (Exception e) {
            CNLog.d("e.msg:" + e.getMessage());
        }
    }

    public void show2Dispatch2(Activity activity, final HeadsUp message, WaybillFloatView.NotifyAction action) {
        // Puts the banner inside the activity's own window instead of an overlay window, so no
        // overlay permission is involved; the view is still built with the manager's context.
        try {

            final DispatchFloatView curMsgView = new DispatchFloatView(context, 20);
            curMsgView.notifyAction = action;
            // Queued before attaching, so if a later step throws the entry stays with no parent
            // and animDismiss drops it without animating.
            msgQueue.add(curMsgView);
            WindowManager.LayoutParams winParams = WaybillFloatView.winParams;
            winParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else{
                winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            winParams.format = PixelFormat.TRANSLUCENT;
            winParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            winParams.x = curMsgView.originalLeft;
            winParams.y = 0;
            winParams.alpha = 1.0f;


            curMsgView.setNotification(message);
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            // 100 pixels narrower than the decor view, 100 units tall after dip2px, and 100 pixels
            // below its top.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(decorView.getWidth()-100,
                    DisplayUtil.dip2px(activity,100));
            params.topMargin=100;
            params.gravity=Gravity.TOP;
            decorView.addView(curMsgView,params);
            ObjectAnimator show = ObjectAnimator
                    .ofFloat(curMsgView.rootView, "translationY", new float[]{-700.0f, 0.0f});
            show.setDuration(500);
            show.start();

        } catch (Exception e) {
            CNLog.d("e.msg:" + e.getMessage());
        }
    }

    /**
     * 显示消息
     *
     * @param message
     * @param notifyAction
     */
    private void show(final HeadsUp message, WaybillFloatView.NotifyAction notifyAction) {
        try {
            // Same window setup as show2Dispatch but with a plain WaybillFloatView.
            final WaybillFloatView curMsgView = new WaybillFloatView(context, 20);
            curMsgView.notifyAction = notifyAction;
            WindowManager.LayoutParams winParams = WaybillFloatView.winParams;
            winParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else{
                winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            winParams.format = PixelFormat.TRANSLUCENT;
            winParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            winParams.x = curMsgView.originalLeft;
            winParams.y = 0;
            winParams.alpha = 1.0f;

            curMsgView.setNotification(message);
            //添加顶部浮窗
            wmOne.addView(curMsgView, winParams);
            msgQueue.add(curMsgView);
            ObjectAnimator show = ObjectAnimator
                    .ofFloat(curMsgView.rootView, "translationY", new float[]{-700.0f, 0.0f});
            show.setDuration(500);
            show.start();

        } catch (Exception e) {
            CNLog.d("e.msg:" + e.getMessage());
        }
    }

    /**
     * Field initializers run before the constructor body, so the service set in the constructor is
     * kept.
     */
    private NotificationManager notificationManager = null;

    protected void dismiss(WaybillFloatView voiceCustomView) {
        // A view inside a decor view has a ViewGroup parent and is removed from it; a
        // window-manager view has a parent that is not a ViewGroup and is removed through the
        // WindowManager; a detached view is ignored.
        if (voiceCustomView.getParent() instanceof ViewGroup) {
            ((ViewGroup) voiceCustomView.getParent()).removeView(voiceCustomView);
        } else if (voiceCustomView.getParent() != null) {
            wmOne.removeView(voiceCustomView);
        }
    }

    protected void animDismiss() {

        // Dismisses in arrival order, so the head is removed even when a later banner's button
        // made the call; a detached head is dropped without animation.
        final WaybillFloatView curMsgView = msgQueue.poll();
        if (curMsgView != null && curMsgView.getParent() != null) {
            ObjectAnimator hide = ObjectAnimator.ofFloat(curMsgView.rootView, "translationY", new float[]{0.0f, -700.0f});
            hide.setDuration(500);
            hide.start();
            // The listener is added after start but still gets the end, which arrives on a later
            // frame; removal waits until the slide up finishes.
            hide.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss(curMsgView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void close() {
        // Only forgets the queued views; banners already on screen are not removed here.
        msgQueue.clear();
        manager = null;
    }
}
