/*
 * Confirmation dialog shown before placing and printing an express order. It displays the sender
 * and receiver addresses and relays its cancel and confirm buttons to a ClickListener. The whole
 * dialog is built in the constructor, filled through setAddress and widened when shown.
 */
package com.weldaro.rider.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

public class PrintExpressPaperDialog extends AlertDialog {

    private final BaseActivity activity;
    private final TextView senderAddressView;
    private final TextView receiverAddressView;
    private ClickListener listener;

    public PrintExpressPaperDialog(Context context) {
        super(context, R.style.MaterialDialogTheme);
        // The context must be a BaseActivity or this cast throws. It is kept to read the display
        // width in show.
        activity = (BaseActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_print_express_paper, null);
        setView(view);

        senderAddressView = view.findViewById(R.id.dwd_sender_address);
        receiverAddressView = view.findViewById(R.id.dwd_receiver_address);

        setTitle("确认下单打印");
        // The listener is checked at click time, so setClickListener may be called any time before
        // the tap.
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
            if (null != listener) {
                listener.onNegativeButtonClick();
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, "确认", (dialog, which) -> {
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Display d = activity.getWindowManager().getDefaultDisplay();
        // Runs after super.show() has set up the window. Example: a 1080 px wide display gives 918
        // px, since 1080 × 0.85 = 918.
        getWindow().setLayout((int) (d.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAddress(String senderAddress, String receiverAddress) {
        senderAddressView.setText(senderAddress);
        receiverAddressView.setText(receiverAddress);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {

        void onPositiveButtonClick();

        void onNegativeButtonClick();

    }

}
