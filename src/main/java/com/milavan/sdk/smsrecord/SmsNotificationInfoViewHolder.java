/*
 * Shows one recipient's SMS result: tracking number, send state, name and address. For failed
 * sends it offers two actions, resending the SMS through a Volley request and opening the dialer.
 * setData stores the bound item in mNotificationInfo, and the click listeners set once in
 * setupViews read that field when tapped, so a recycled holder always acts on its current item.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SmsNotificationInfo;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsNotificationInfoViewHolder extends BaseViewHolder {

    private TextView mMailNo;
    private TextView mNotifyState;
    private TextView mReceiverName;
    private TextView mReceiverAddress;
    private View mActions;

    /**
     * The item bound last. It stays null until the first setData.
     */
    private SmsNotificationInfo mNotificationInfo;

    public SmsNotificationInfoViewHolder(Context context, ViewGroup parent, int resId) {
        super(context, parent, resId);
        setupViews();
    }

    private void setupViews() {
        mMailNo = (TextView) findViewById(R.id.mail_number);
        mNotifyState = (TextView) findViewById(R.id.notify_state);
        mReceiverName = (TextView) findViewById(R.id.receiver_name);
        mReceiverAddress = (TextView) findViewById(R.id.receiver_address);
        mActions = findViewById(R.id.actions_module);

        View sendMessage = findViewById(R.id.action_send_message);
        View makePhoneCall = findViewById(R.id.action_make_phone_call);
        // The listeners are attached once and read mNotificationInfo only on click, not when they
        // are created.
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        makePhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });
    }

    public void setData(SmsNotificationInfo info) {
        mNotificationInfo = info;

        mMailNo.setText("运单号：" + info.getMailNo());
        setNotificationState(info);
        mReceiverName.setText(info.getReceiverName());
        mReceiverAddress.setText(info.getReceiverAddress());
    }

    private void setNotificationState(SmsNotificationInfo info) {
        // A failed item shows its own failure text or a default one, in red, with an icon. The
        // action buttons are visible only in this state.
        if (info.isFailed()) {
            String desc = info.getFailedDesc();
            mNotifyState.setText(StringUtil.isEmpty(desc) ? "发送失败" : info.getFailedDesc());
            mNotifyState.setTextColor(getResources().getColor(R.color.cn_send_sms_failed_text));
            mNotifyState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn_icon_send_sms_failed, 0, 0, 0);
            mActions.setVisibility(View.VISIBLE);
        } else {
            mNotifyState.setText("发送成功");
            mNotifyState.setTextColor(getResources().getColor(R.color.cn_send_sms_success_text));
            // The icon is cleared, because a recycled holder may still show the failure icon.
            mNotifyState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mActions.setVisibility(View.GONE);
        }
    }

    private void sendMessage() {
        // A receiver phone is required even for a resend, although the request itself only sends
        // the record id.
        if (mNotificationInfo == null || StringUtil.isEmpty(mNotificationInfo.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        // The item is captured now, so the callback updates the item that was resent even if the
        // holder has been bound to another item since.
        final SmsNotificationInfo resentInfo = mNotificationInfo;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sms_sendrepeat_response",
                getResendParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        dismissProgressDialog();
                        // On success, only the local item is marked as sent and the state is
                        // redrawn if this holder still shows it. The list is not reloaded.
                        resentInfo.setFailed(false);
                        if (resentInfo == mNotificationInfo) {
                            setNotificationState(resentInfo);
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // The progress dialog is dismissed on both the success and failure paths,
                        // which keeps the one from showRecordDialog from staying open.
                        dismissProgressDialog();
                        Toast.makeText(getContext(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Caching is turned off so that a repeated tap sends a new request instead of being
        // answered from the cache.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        // The dialog is shown after the request is queued. Both callbacks dismiss it.
        showProgressDialog("发送中...");
    }

    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> params = new TreeMap<>();
        // The method name travels as a parameter, and repeat_id identifies the failed SMS to
        // resend.
        params.put("method", "milavan.yima.sms.sendrepeat");
        params.put("repeat_id", Long.toString(mNotificationInfo.getSmsNotificationId()));
        return params;
    }

    private void makePhoneCall() {
        if (mNotificationInfo == null || StringUtil.isEmpty(mNotificationInfo.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNotificationInfo.getReceiverPhone()));
        startActivityWithoutRouter(intent);
    }
}
