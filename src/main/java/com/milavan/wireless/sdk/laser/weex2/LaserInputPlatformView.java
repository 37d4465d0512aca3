/*
 * Adds a focusDownToNext property to the platform text input that sets where focus moves down from
 * its EditText. The EditText comes from a getEditText method declared on PlatformViewInput, which
 * is found by reflection and invoked with access checks lifted.
 */
package com.milavan.wireless.sdk.laser.weex2;

import android.content.Context;
import android.widget.EditText;

import com.milavan.wireless.sdk.laser.util.AppUtil;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platformview.PlatformViewInput;

import java.lang.reflect.Method;

public class LaserInputPlatformView extends PlatformViewInput {
    public LaserInputPlatformView(Context context, int viewId) {
        super(context, viewId);
    }

    @WXComponentProp(name = "focusDownToNext")
    public void setFocusDownToNext(boolean focusDownToNext) {
        try {
            Method declaredMethod = PlatformViewInput.class.getDeclaredMethod("getEditText", new Class[0]);
            declaredMethod.setAccessible(true);
            EditText editText = (EditText) declaredMethod.invoke(this, new Object[0]);
            // An id of -1 (View.NO_ID) is replaced with a fresh one, because the field may need to
            // name itself as its own focus-down target.
            if (editText.getId() == -1) {
                editText.setId(AppUtil.generateViewId());
            }
            // true clears the explicit target (-1) so normal focus search applies; false points
            // focus-down at this same field, so focus stays put.
            editText.setNextFocusDownId(focusDownToNext ? -1 : editText.getId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
