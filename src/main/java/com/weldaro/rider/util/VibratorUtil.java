/*
 * Starts and cancels the device vibrator, building the pattern from a repeat count.
 */
package com.weldaro.rider.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    /**
     * 启动手机震动
     *
     * @param context   Context对象
     * @param bonus     震动次数，每次震动500毫秒、间隔1000毫秒
     */
    public static void startVibrator(Context context,int bonus) {
        // Zero or negative counts do nothing.
        if (bonus <= 0) {
            return;
        }
        try {
            //获取震动器
            Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            //判断手机震动器的可用性
            if (myVibrator.hasVibrator()) {
                // Cancels any running vibration before the new pattern starts.
                myVibrator.cancel();
            }
            // Two entries per repeat; Vibrator reads even indexes as off time and odd indexes as
            // on time, so bonus 2 gives {500,1000,500,1000}: wait 500 ms and vibrate 1000 ms,
            // twice.
            long[] pattern = new long[bonus * 2];
            for (int i = 0;i < pattern.length; i++) {
                if (i % 2 == 0) {
                    pattern[i] = 500;
                } else {
                    pattern[i] = 1000;
                }
            }
            myVibrator.vibrate(pattern,-1);
            //第一个参数是震动时间数组，它指定了手机振动开始和停止之间的时间长度（毫秒）
            //第二个参数指定了重复的索引，是从数组零开始的，或者只是-1，不重复。
        } catch (Exception localException) {
        }
    }

    /**
     * Unlike startVibrator, this method does not catch exceptions.
     */
    public static  void stopVibrator(Context context) {
        //获取震动器
        Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //判断手机震动器的可用性
        if (myVibrator.hasVibrator()) {
            myVibrator.cancel();
        }
    }
}
