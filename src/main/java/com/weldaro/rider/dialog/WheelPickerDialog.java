/*
 * Shows a bottom-anchored dialog with a non-cyclic wheel of reason texts and cancel and confirm
 * buttons. A caller fills the wheel through one of two setReasons overloads, and each overload
 * stores its own listener type. On confirm, the selected wheel index goes to the HemaOrderListener
 * if one is set, otherwise to the WheelPickerListener, and the dialog then closes. Cancel notifies
 * only the WheelPickerListener before closing. Every dismissal goes through the overridden
 * dismiss, which does nothing once the host activity is finishing.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.HemaOrderManager;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.weldaro.rider.ui.widget.pickerview.lib.WheelView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class WheelPickerDialog extends Dialog implements View.OnClickListener {

    private WheelPickerListener wheelPickerListener;

    /**
     * Source-retention annotation with no members, so it exists only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }

    public static final int DIALOG_REJECT_REASON = 1;
    public static final int DIALOG_DELIVERY_REASON = 2;


    private BaseActivity attachActivity;
    private HemaOrderManager.HemaOrderListener listener;
    private WheelView wheelView;
    private View cancelView;
    private View confirmView;
    private int dialogType;

    public WheelPickerDialog(BaseActivity attachActivity) {
        super(attachActivity, R.style.DialogStyle);
        this.attachActivity = attachActivity;
        init();
    }

    /**
     * Inflates the layout and routes both buttons to this dialog's onClick. It then pins the
     * window to the bottom centre, full width, and only as tall as its content.
     */
    private void init() {
        View view = LayoutInflater.from(attachActivity).inflate(R.layout.dialog_hema_choose_reason, null);
        setContentView(view);
        cancelView = view.findViewById(R.id.dwd_cancel);
        confirmView = view.findViewById(R.id.dwd_confirm);
        wheelView = view.findViewById(R.id.wheel_view);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Copies each ReasonItem's reasonText in list order, so the wheel index later passed to
     * onSelectReason equals the position in reasonItems. For example, picking the third row yields
     * 2. A null or empty list returns before anything is stored, which keeps any earlier listener
     * and adapter.
     */
    public void setReasons(ArrayList<ReasonItem> reasonItems, HemaOrderManager.HemaOrderListener listener) {
        if (reasonItems == null || reasonItems.size() <= 0) {
            return;
        }
        this.listener = listener;
        ArrayList<String> datas = new ArrayList<>();
        for (ReasonItem hemaOrderReason : reasonItems) {
            datas.add(hemaOrderReason.reasonText);
        }
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(datas);
        wheelView.setAdapter(adapter);//设置显示数据
        wheelView.setCyclic(false);//不循环滚动
        wheelView.setCurrentItem(0);//初始化时显示的数据
    }

    /**
     * Mirrors the overload above but keeps a WheelPickerListener. If the other overload also set a
     * HemaOrderListener, that listener still wins on confirm, because onClick checks it first.
     */
    public void setReasons(ArrayList<ReasonItem> reasonItems, WheelPickerListener listener) {
        if (reasonItems == null || reasonItems.size() <= 0) {
            return;
        }
        this.wheelPickerListener = listener;
        ArrayList<String> datas = new ArrayList<>();
        for (ReasonItem hemaOrderReason : reasonItems) {
            datas.add(hemaOrderReason.reasonText);
        }
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(datas);
        wheelView.setAdapter(adapter);//设置显示数据
        wheelView.setCyclic(false);//不循环滚动
        wheelView.setCurrentItem(0);//初始化时显示的数据
    }

    @Override
    public void onClick(View v) {
        int resourceId = v.getId();
        if (resourceId == R.id.dwd_cancel) {
            if(wheelPickerListener != null) {
                wheelPickerListener.onPickCanceled();
            }
            this.dismiss();
        } else if (resourceId == R.id.dwd_confirm) {
            // A negative index counts as no selection, so confirm returns and leaves the dialog
            // open.
            int currentItem = wheelView.getCurrentItem();
            if (currentItem < 0) {
                return;
            }

            // If neither listener was set, confirm neither reports the index nor dismisses, and
            // the dialog stays showing.
            if(listener != null) {
                listener.onSelectReason(currentItem);
                this.dismiss();
            } else if(wheelPickerListener != null) {
                wheelPickerListener.onPickSuccess(currentItem);
                this.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Skips super.dismiss() when the host activity is null or already finishing. This applies
        // to the cancel and confirm paths as well as to outside callers.
        if (attachActivity != null && !attachActivity.isFinishing()) {
            super.dismiss();
        }

    }

    /**
     * Callback for the second setReasons overload: onPickSuccess receives the confirmed wheel
     * index, and onPickCanceled fires on the cancel button.
     */
    public interface WheelPickerListener {
        void onPickSuccess(int index);
        void onPickCanceled();
    }
}
