/*
 * Collects a short mark typed by the rider for an order group and submits it. actionToInputDialog
 * passes a group id and an optional left-mark prefix, and onCreate reads them back into fields.
 * initView runs after the views are bound and wires the text-size toggle and both buttons. Confirm
 * builds the final mark in submitWill, queues it with the offline task SDK in quickMark, then
 * broadcasts it in onBack and finishes. Cancel only finishes.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.HxOfflineSdk;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.model.Attribute;

import java.util.ArrayList;
import java.util.List;

public class InputCodeDialog extends BaseActivity{

    public  static final String INTENT_ORDER_DATA = "intent_order_data";

    TextView titleView;

    EditText editText;

    TextView cancelView;

    TextView confirmView;

    private String groupId;
    private String leftMark;

    /**
     * A null activity starts nothing. The launch targets InputCodeDialog_, the subclass that binds
     * the views, not this class.
     */
    public static void actionToInputDialog(Activity activity, int requestCode, String groupId, String leftMark) {
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, InputCodeDialog_.class);
        intent.putExtra("CANGPEI_ORDER_GROUPID", groupId);
        intent.putExtra("CANGPEI_QUICK_MARK_LEFT_MARK", leftMark);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null){
            groupId = intent.getStringExtra("CANGPEI_ORDER_GROUPID");
            leftMark = intent.getStringExtra("CANGPEI_QUICK_MARK_LEFT_MARK");
        }

        // Taps outside the window do not close it; it closes through cancel, confirm, or back.
        setFinishOnTouchOutside(false);
    }

    void initView() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is shown at 20 sp once anything is typed and drops back to 15 sp when the
                // field is emptied.
                if (s != null && s.length() > 0) {
                    editText.setTextSize(20.0f);
                } else {
                    editText.setTextSize(15.0f);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mark = editText.getText().toString();
                submitWill(mark);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(view);
            }
        });
    }



    /**
     * The broadcast carries the group id, action code 101 and the mark. No setResult is called, so
     * a caller started for a result gets the default canceled result code.
     */
    private void onBack(String inputValue) {
        Intent broadIntent = new Intent("com.weldaro.rider.cangpei.order.update.action");
        broadIntent.putExtra("groupId", groupId);
        broadIntent.putExtra("action_intent", 101);
        broadIntent.putExtra("quickRemark", inputValue);
        sendBroadcast(broadIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void close(View view) {
        finish();
    }

    /**
     * Example with leftMark "A3": input "12" gives "A3-12", and empty input gives "A3". With no
     * leftMark the input passes through unchanged, even when it is empty.
     */
    private void submitWill(String input) {
        String submitInput = input;
        if (!TextUtils.isEmpty(leftMark) && !TextUtils.isEmpty(input)) {
            submitInput = leftMark + "-" + input;
        } else if(!TextUtils.isEmpty(leftMark)) {
            submitInput = leftMark;
        }
        // The task is queued before the broadcast and finish, so the submission is handed off even
        // though the screen closes right away.
        quickMark(submitInput, groupId);
        onBack(submitInput);
    }

    /**
     * Builds a gateway request: api name, version "1.0", and params whose "attributes" holds one
     * serialized Attribute tying the mark to the group with target type "WAYBILL_IDENTITY".
     */
    private void quickMark(String inputValue, String groupId) {
        JSONObject json = new JSONObject();
        json.put("api", "mtop.dwd.order.querygateway.cangpei.batchSaveConsumerAttributes");
        json.put("version", "1.0");
        JSONObject params = new JSONObject();
        Attribute loadBalance = new Attribute();
        loadBalance.targetType = "WAYBILL_IDENTITY";
        loadBalance.value = inputValue;
        loadBalance.groupId = groupId;
        List<Attribute> list = new ArrayList<>();
        list.add(loadBalance);
        params.put("attributes", JsonUtils.toJSONString(list));
        json.put("params", params);
        // Queued under "quick_mark" with empty callbacks, so neither success nor failure reaches
        // the rider; the screen has already closed by then.
        HxOfflineSdk.getInstance().addTask("quick_mark", json.toJSONString(),
                new CallBack<String, String>() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailed(String error, String msg, String taskData) {

                    }
                });
    }
}
