/*
 * Builds and shows a dialog that asks for a receiver phone number for one delivery order, which is
 * shown by its mail number. Callers chain setOrder and the listener setters, then call show.
 * setOrder must come first, because show reads the order's mail number. Confirming a non-empty
 * entry writes it into the order and passes the order to OnOrderUpdatedListener. Cancelling calls
 * OnCancelListener and dismisses the dialog. When the context is a ScanModeOrderListActivity, both
 * buttons also send a statistics hit.
 */
package com.milavan.sdk.taking.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.scanmode.ScanModeOrderListActivity;

public class AddPhoneDialog {
    Context mContext;
    DeliveryOrder mOrder;
    /**
     * Both listeners are optional; a null one is simply skipped when its button is pressed.
     */
    OnOrderUpdatedListener mOnOrderUpdatedListener;
    OnCancelListener mOnCancelListener;

    public AddPhoneDialog(Context context) {
        mContext = context;
    }

    public AddPhoneDialog setOrder(DeliveryOrder order) {
        mOrder = order;
        return this;
    }

    public AddPhoneDialog setOnOrderUpdatedListener(OnOrderUpdatedListener onOrderUpdatedListener) {
        mOnOrderUpdatedListener = onOrderUpdatedListener;
        return this;
    }

    public AddPhoneDialog setOnCancelListener(OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
        return this;
    }

    /**
     * Each call inflates and shows a new Dialog and returns it. The returned object is the
     * caller's only handle for dismissing it after a confirm.
     */
    public Dialog show() {
        final Dialog mAddPhoneDialog = new Dialog(mContext, R.style.Theme_AppCompat_Dialog);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.cn_custom_addphone_dialog_blue, null);
        TextView titleTV = (TextView) view.findViewById(R.id.title);
        titleTV.setText("补充手机号，才能发送短信");
        TextView mailNoTV = (TextView) view.findViewById(R.id.mailno_tv);
        mailNoTV.setText(mOrder.getMailNo());
        final EditText inputPhoneET = (EditText) view.findViewById(R.id.input_phone_et);
        inputPhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text. INVISIBLE, rather
                // than GONE, keeps its space in the layout so the row does not shift.
                if(s.length() > 0) {
                    view.findViewById(R.id.clear_phone_btn).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.clear_phone_btn).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.clear_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which hides the clear
                // button again.
                inputPhoneET.setText("");
            }
        });
        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof ScanModeOrderListActivity) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxConfirm");
                }

                // An empty field shows a toast and leaves the order unchanged. No format check is
                // made, so any non-empty text is written as the phone.
                if(inputPhoneET.getText().length() <= 0) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                String inputPhone = inputPhoneET.getText().toString();
                mOrder.setReceiverPhone(inputPhone);
                // The confirm path does not dismiss the dialog. Closing it after an update is up
                // to the listener or whoever holds the Dialog returned by show.
                if(mOnOrderUpdatedListener != null) mOnOrderUpdatedListener.onUpdated(mOrder);
                Keyboards.hide(v);
            }
        });
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof ScanModeOrderListActivity) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxCancel");
                }

                if(mOnCancelListener != null) mOnCancelListener.onCancel();
                Keyboards.hide(v);
                mAddPhoneDialog.dismiss();
            }
        });
        mAddPhoneDialog.setContentView(view);
        mAddPhoneDialog.show();
        return mAddPhoneDialog;
    }

    public interface OnOrderUpdatedListener {
        void onUpdated(DeliveryOrder order);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
