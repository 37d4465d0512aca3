/*
 * A toast that, before it is shown, uses reflection to replace the Handler held in Toast's private
 * mTN object with a SafeHandler wrapping it, so exceptions thrown while that handler runs are
 * swallowed. Showing itself is left to NotificationToast.
 */
package com.milavan.wireless.toast;

import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast extends NotificationToast {
    private boolean mHookTN;


    public SafeToast(Application application) {
        super(application);
    }

    @Override
    public void show() {
        hookToastTN();

        super.show();

    }

    private void hookToastTN() {

        // 将 Toast 内部 TN 的 Handler 替换为 SafeHandler，吞掉显示时抛出的异常
        if (!mHookTN) {
            // The flag is set before the try, so a failed swap is not retried and the swap is
            // attempted at most once per instance.
            mHookTN = true;
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);

                Object mTN = tnField.get(this);


                Field mHandlerFiled = tnField.getType().getDeclaredField("mHandler");
                mHandlerFiled.setAccessible(true);

                Handler mHandler = (Handler) mHandlerFiled.get(mTN);

                // Skipping an existing SafeHandler avoids wrapping the same handler twice.
                if (mHandler instanceof SafeHandler) {
                    return;
                }

                mHandlerFiled.set(mTN, new SafeHandler(mHandler));
            } catch (IllegalAccessException | NoSuchFieldException e) {
                // If a field is missing or access is denied, only the trace is printed and show()
                // still proceeds with the original handler.
                e.printStackTrace();
            }
        }
    }



}
