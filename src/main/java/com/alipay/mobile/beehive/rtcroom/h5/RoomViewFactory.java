/*
 * Keeps at most one room view in a static field, tagged with its creation time in milliseconds.
 * Both create methods replace an existing view and build either a BeeRtcRoomView or a
 * PusherManagerView. destroyRoomView takes a caller's time stamp so that a late destroy from an
 * older view cannot remove a newer one.
 */
package com.alipay.mobile.beehive.rtcroom.h5;

import android.content.Context;

import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.beehive.rtcroom.views.BeeRtcRoomView;
import com.alipay.mobile.beehive.rtcroom.views.IRtcRoomView;
import com.alipay.mobile.beehive.rtcroom.views.PusherManagerView;

public class RoomViewFactory {

    private static final String TAG = "RoomViewFactory";
    /**
     * The single shared view; its view tag holds the Long creation time, which the cast in the
     * create methods relies on.
     */
    private static IRtcRoomView sRoomView;
    /**
     * Creation time of the current view, compared against the stamp passed to destroyRoomView.
     */
    private static long currentCreateTime = 0;

    public static synchronized IRtcRoomView createRoomView(Context context) {
        LogUtils.d(TAG, "createRoomView, sRoomView=" + sRoomView + ",context = " + context);
        if (context == null){
            return  null;
        }
        //避免老的销毁晚于新的创建
        long thisTime = System.currentTimeMillis();
        // Stamps come from the same clock, so an existing view tagged 1000 is destroyed when this
        // call runs at 1000 or 1500.
        if(sRoomView != null && (Long)sRoomView.getViewTag() <= thisTime) {
            LogUtils.d(TAG, "Create called,but old one exist,destroy first !!!");
            destroyOldView();
        }
        if (sRoomView == null) {
            synchronized (RoomViewFactory.class) {
                if (sRoomView == null) {
                    sRoomView = new BeeRtcRoomView(context);
                    // The same time goes into both the field and the tag, so the creator can later
                    // pass the tag back to destroyRoomView and match it.
                    currentCreateTime = thisTime;
                    sRoomView.setViewTag(currentCreateTime);
                    LogUtils.d(TAG, "Create a new view, currentCreateTime = " + currentCreateTime);
                }
            }
        }
        return sRoomView;
    }

    /**
     * Same flow as createRoomView but builds a PusherManagerView. Both methods share sRoomView, so
     * calling either one destroys a view made by the other.
     */
    public static synchronized IRtcRoomView createPusherWorker(Context context) {
        LogUtils.d(TAG, "createRoomView, sRoomView=" + sRoomView + ",context = " + context);
        if (context == null){
            return  null;
        }
        //避免老的销毁晚于新的创建
        long thisTime = System.currentTimeMillis();
        if(sRoomView != null && (Long)sRoomView.getViewTag() <= thisTime) {
            LogUtils.d(TAG, "Create called,but old one exist,destroy first !!!");
            destroyOldView();
        }
        if (sRoomView == null) {
            synchronized (RoomViewFactory.class) {
                if (sRoomView == null) {
                    sRoomView = new PusherManagerView(context);
                    currentCreateTime = thisTime;
                    sRoomView.setViewTag(currentCreateTime);
                    LogUtils.d(TAG, "Create a new view, currentCreateTime = " + currentCreateTime);
                }
            }
        }
        return sRoomView;
    }

    /**
     * Callers check that sRoomView is non-null and hold the class lock. If destroy throws, the
     * error is logged and the field is still cleared, so the next create builds a fresh view.
     */
    private static void destroyOldView() {
        try {
            LogUtils.d(TAG, "destroyOldView### timeRecord=" + sRoomView.getViewTag());
            sRoomView.destroy();
        } catch (Exception e) {
            LogUtils.d(TAG, "destroyOldView Exception:" + e);
        }
        sRoomView = null;
    }

    public static void destroyRoomView(long timeRecord){
        LogUtils.d(TAG, "destroyRoomView### timeRecord = " + timeRecord  + ",currentCreateTime = " + currentCreateTime);
        if(sRoomView != null){
            //比当前创建时间小，忽略，相等时必然是同一个。
            if(timeRecord < currentCreateTime){
                LogUtils.d(TAG, "A new view created, ignore old one`s destroy.");
                return;
            }

            synchronized (RoomViewFactory.class) {
                try {
                    sRoomView.destroy();
                } catch (Exception e) {
                    LogUtils.d(TAG, "destroyRoomView Exception:" + e);
                }
            }
        }
        // Also reached when no view exists, so the field always ends up null here.
        sRoomView = null;
    }
}
