/*
 * Bottom-anchored, full-width dialog that shows a list of reasons on a non-cyclic wheel and
 * reports the chosen index to a listener. setReasons must be called before confirm can report
 * anything, because it stores the listener and fills the wheel; cancel just dismisses. Dismissal
 * is skipped while the owning activity is finishing.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.ChooseReasonManager;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.weldaro.rider.ui.widget.pickerview.lib.WheelView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class HemaChooseReasonDialog extends Dialog implements View.OnClickListener {
    private BaseActivity activity;
    private WheelView wheelView;
    private View cancelButton;
    private View confirmButton;
    private int selectedIndex;
    private ChooseReasonManager.ReasonSelectListener listener;

    /**
     * Inflates and wires the views at once, so setReasons can be called right after construction.
     */
    public HemaChooseReasonDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        initViews();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private void initViews() {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_hema_choose_reason, null);
        setContentView(v);

        cancelButton = v.findViewById(R.id.dwd_cancel);
        confirmButton = v.findViewById(R.id.dwd_confirm);
        wheelView = (WheelView) v.findViewById(R.id.wheel_view);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Window window = getWindow();
        // Bottom gravity with a MATCH_PARENT width places the dialog along the bottom edge across
        // the full screen width.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null list changes nothing, including the listener. Otherwise the wheel shows each item's
     * reasonText in list order and resets to the first entry, so an index i reported later matches
     * reasonList.get(i).
     */
    public void setReasons(ArrayList<ReasonItem> reasonList, ChooseReasonManager.ReasonSelectListener listener) {
        if (reasonList != null) {
            this.listener = listener;

            ArrayList<String> strReasonList = new ArrayList<>();
            for (ReasonItem item : reasonList) {
                strReasonList.add(item.reasonText);
            }

            ArrayWheelAdapter tmpAdapter = new ArrayWheelAdapter(strReasonList);
            wheelView.setAdapter(tmpAdapter);

            wheelView.setCyclic(false);
            wheelView.setCurrentItem(0);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_cancel:
                this.dismiss();
                break;
            case R.id.dwd_confirm:
                int position = wheelView.getCurrentItem();
                // Without a listener the confirm tap does nothing and the dialog stays open; with
                // one, the wheel position is reported and then the dialog closes.
                if (position >= 0 && listener != null) {
                    listener.onReasonSelected(position);
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while the activity is still alive; cancel and confirm both pass through
        // this check.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }
}
