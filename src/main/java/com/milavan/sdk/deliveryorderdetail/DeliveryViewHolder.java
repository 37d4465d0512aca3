/*
 * A list row that shows one sent SMS record: its send time, its content and a status text colored
 * by status code. setSMSMessage binds a ShortMessage and, for status 3, shows the resend button
 * and stores the message as the button's tag. A tap on the button reads that tag back and adds a
 * resend request to the SDK's shared Volley queue. A progress dialog stays up until either
 * response callback closes it.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.ShortMessage;

import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryViewHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView mTvTime;
    private TextView mTvStatus;
    private Button   mBtResend;
    private TextView mTvMessge;
    private TextView smsLabel;

    private void findViews() {
        mTvTime = (TextView) findViewById(R.id.mTvTime);
        mTvStatus = (TextView) findViewById(R.id.mTvStatus);
        mBtResend = (Button) findViewById(R.id.mBtResend);
        mTvMessge = (TextView) findViewById(R.id.mTvMessge);
        smsLabel = (TextView) findViewById(R.id.smsLabel);

        // The holder handles its own clicks, so onClick tells the resend button apart by view
        // identity.
        mBtResend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtResend) {
            ShortMessage msg = (ShortMessage) v.getTag();
            // A missing tag or an id of zero or less shows the failure toast and sends nothing.
            if (msg != null && msg.getId() > 0) {
                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_sendrepeat_response", getResendParams(msg), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), R.string.cn_resend_ok, Toast.LENGTH_SHORT).show();
                        mTvStatus.setText(R.string.cn_resend_ok);
                        mTvStatus.setTextColor(getContext().getResources().getColor(R.color.welldone));
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                });
                // With caching off, each tap sends a new request.
                request.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(request);
                // The dialog opens after the request is queued, and both callbacks below dismiss
                // it.
                showProgressDialog("发送中...");
            } else {
                Toast.makeText(getContext(), R.string.cn_resend_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    public DeliveryViewHolder(ViewGroup parent) {
        super(parent.getContext(), parent, R.layout.cn_list_item_delivery_detail);
        findViews();
    }

    public void setSMSMessage(int pos, ShortMessage msg) {
        // Only position 0 shows the label, so it appears once, above the first message.
        smsLabel.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        mTvTime.setText(msg.getSend_time());
        mTvMessge.setText(msg.getSms_content());
        mTvStatus.setText(msg.getStatusDes());
        // Status 3 gets the warning color and the resend button, 0 the warning color only, and any
        // other value the welldone color. Each branch sets visibility and color because a reused
        // row keeps the last values it was given.
        if (msg.getStatus() == 3) {
            mTvStatus.setTextColor(getContext().getResources().getColor(R.color.warning_1));
            mBtResend.setVisibility(View.VISIBLE);
            mBtResend.setTag(msg);
        } else {
            if (msg.getStatus() == 0) {
                mBtResend.setVisibility(View.GONE);
                mTvStatus.setTextColor(getContext().getResources().getColor(R.color.warning_1));
            } else {
                mBtResend.setVisibility(View.GONE);
                mTvStatus.setTextColor(getContext().getResources().getColor(R.color.welldone));
            }
        }
    }

    /**
     * For an id of 42 this gives the method name and repeat_id "42". TreeMap keeps the keys
     * sorted, so "method" comes before "repeat_id".
     */
    private TreeMap<String, String> getResendParams(ShortMessage msg) {
        TreeMap<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("method", "milavan.yima.sms.sendrepeat");
        paramsMap.put("repeat_id", Long.toString(msg.getId()));
        return paramsMap;
    }

}
