/*
 * Lets a rider type a serial or order number by hand and send it to the server, either to log an
 * entry for a shop or to take an order. ManualEnterActivity_ binds the views and then calls init,
 * which reads the shop and jump-source extras, sets up the screen and builds three RPC executors.
 * The confirm buttons start the entry or take-order request. The serial-broken button opens
 * SelectOrderCancelActivity_ for a result, and the order id it returns is sent as an abnormal
 * order once the rider confirms. Most result dialogs either keep the rider here to enter more or
 * open the launcher with a refresh flag.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.QrCodeResult;
import com.weldaro.rider.model.SubmitAbnormalOrderResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;

import retrofit2.Call;

/**
 * The view fields are not set here; ManualEnterActivity_.onViewChanged assigns them before calling
 * init, so nothing may use them earlier.
 */
public class ManualEnterActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titleBar;
    TextView tipView;

    TextView attrView;
    TextView serialNumberView;
    TextView grabOrderConfirmView;
    View bottomLayout;
    View serialBrokenButton;
    View confirmButton;
    /**
     * This is the same object as serialNumberView, cast to EditText in onViewChanged, so the hint
     * set on one applies to the other.
     */
    EditText serialInput;

    /**
     * Sent with each entry request and passed on to the cancel screen; it stays null when the
     * capture bundle is missing.
     */
    private String shopId;
    private String shopName;
    /**
     * Only the value "grab_order_by_scan" changes the screen; any other value, or null, keeps the
     * default entry layout.
     */
    private String jumpFrom;
    /**
     * Matched in onActivityResult to tell the cancel screen's reply apart from other results.
     */
    private static final int REQUEST_CODE_SERIAL_BROKEN = 100;
    private RpcExcutor<QrCodeResult> scanQrCodeRpc;
    private RpcExcutor<SuccessResult> grabOrderRpc;
    private RpcExcutor<SubmitAbnormalOrderResult> abnormalOrderRpc;

    /**
     * Only delegates; view binding and init run later, from the subclass's setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shop id and shop name come from the "capture_bundle" extra, while jump_from is a top-level
     * extra, yet it is read only when that bundle exists; without the intent or the bundle all
     * three fields stay null.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("capture_bundle");
            if (bundle != null) {
                shopId = bundle.getString("SHOP_ID");
                shopName = bundle.getString("shopName");

                jumpFrom = getIntent().getStringExtra("jump_from");
            }
        }
    }

    // Called once the views have been bound
    void init() {
        // readIntentExtras must run before setupViews, because setupViews branches on jumpFrom.
        readIntentExtras();
        setupViews();
        createRpcExecutors();
    }

    private void setupViews() {
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitleText(getString(R.string.dwd_manual_enter_title));

        // Default tip text, replaced below when the screen is in take-order mode.
        tipView.setText(getString(R.string.dwd_manual_enter_tip_for_multi));

        // TextUtils.equals accepts null, so a missing jump source simply keeps the entry layout.
        if (TextUtils.equals(jumpFrom, "grab_order_by_scan")) {
            attrView.setText(getString(R.string.dwd_order_number));
            serialNumberView.setHint(getString(R.string.dwd_manual_input_hint));
            tipView.setText(getString(R.string.dwd_manual_input_desc_for_grab_order));
            grabOrderConfirmView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }

        // All three buttons share this activity's onClick, which decides what to do from the view
        // id.
        serialBrokenButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        grabOrderConfirmView.setOnClickListener(this);
    }

    private void createRpcExecutors() {
        // Entry request: city and rider come from the application, shopId from the field, and the
        // serial is the first start() argument; with no argument excute returns null.
        scanQrCodeRpc = new RpcExcutor<QrCodeResult>(this, 0) {

            @Override
            public Call<QrCodeResult> excute(Object... objects) {
                if (objects != null && objects.length > 0) {
                    return rpcApi.commitScanQrCodeResult(
                            DwdRiderApplication.getInstance().getCityId(),
                            DwdRiderApplication.getInstance().getRiderId(),
                            shopId,
                            (String) objects[0]
                    );
                }
                return null;
            }

            @Override
            public void onRpcFinish(QrCodeResult result, Object... objects) {
                // Forwards to onScanResult, which runs the base handling first.
                onScanResult(result, objects);
            }


            public void onScanResult(QrCodeResult result, Object... objects) {
                super.onRpcFinish(result, objects);
                // The dialog choice depends on hasUnPickupOrder; see showEnterSuccessDialog.
                if (result != null) {
                    showEnterSuccessDialog(result.successText, result.hasUnPickupOrder);
                    LogAgent.UC_FLASH_C06(result.orderId);
                    LogAgent.UC_FLASH_C07("", result.orderId);
                }
                // The input is cleared on every finish, even when the result is null.
                serialInput.setText("");
            }

            @Override
            public void onRpcException(int errcode, String errmsg, String errdata, Object... objects) {
                super.onRpcException(errcode, errmsg, errdata, objects);

                // Only codes 9011 and 9012 get a dialog and a cleared input; every other code
                // shows errmsg as a toast and leaves the typed text so it can be corrected.
                if (errcode == 9012 || errcode == 9011) {
                    showEnterErrorDialog(errcode, errmsg);
                    serialInput.setText("");
                } else {
                    toast(errmsg, Toast.LENGTH_LONG);
                }
            }
        };


        // Abnormal-order request: the order id is the first start() argument, sent with the
        // constant "11" and the static lat and lng held on the application.
        abnormalOrderRpc = new RpcExcutor<SubmitAbnormalOrderResult>(this, 0) {

            @Override
            public Call excute(Object... objects) {
                if (objects != null && objects.length > 0) {
                    return rpcApi.submitAbnormalOrder(
                            DwdRiderApplication.getInstance().getCityId(),
                            DwdRiderApplication.getInstance().getRiderId(),
                            (String) objects[0],
                            "11",
                            DwdRiderApplication.lat,
                            DwdRiderApplication.lng
                    );
                }
                return null;
            }

            @Override
            public void onRpcFinish(SubmitAbnormalOrderResult result, Object... objects) {
                onSubmitResult(result, objects);
            }


            public void onSubmitResult(SubmitAbnormalOrderResult result, Object... objects) {
                // Success only runs the base handling; no dialog is shown.
                super.onRpcFinish(result, objects);
            }

            @Override
            public void onRpcException(int errcode, String errmsg, String errdata, Object... objects) {
                super.onRpcException(errcode, errmsg, errdata, objects);
                toast(errmsg, Toast.LENGTH_LONG);
            }
        };

        // Take-order request: sends the first start() argument with the constant 1 and the current
        // lat and lng.
        grabOrderRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... objects) {
                return rpcApi.robOrderByScanning(
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        (String) objects[0],
                        1,
                        DwdRiderApplication.lat,
                        DwdRiderApplication.lng
                );
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... objects) {
                onGrabResult(result, objects);
            }

            public void onGrabResult(SuccessResult result, Object... objects) {
                super.onRpcFinish(result, objects);
                if (result != null) {
                    // Shows a fixed title with the server's successText; the rider stays on this
                    // screen.
                    showResultDialog("取单成功", result.successText);
                }
            }

            @Override
            public void onRpcException(int errcode, String errmsg, String errdata, Object... objects) {
                super.onRpcException(errcode, errmsg, errdata, objects);
                // Code 9007 shows errmsg in a dialog; any other code shows it as a toast.
                if (errcode == 9007) {
                    showResultDialog("取单失败", errmsg);
                } else {
                    toast(errmsg, Toast.LENGTH_LONG);
                }
            }
        };
    }

    /**
     * One-button dialog: the left button text is empty and has no listener, and the right button
     * only closes the dialog.
     */
    private void showResultDialog(String title, String msg) {
        CustomDialog.showCustom(this, title, msg, "", getString(R.string.i_know),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                }, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_confirm:
            case R.id.dwd_grab_order_confirm:
                // Leading and trailing spaces are trimmed, so an input of "  " becomes empty,
                // shows the not-entered toast and sends nothing.
                String serial = serialInput.getText().toString().trim();
                if (TextUtils.isEmpty(serial)) {
                    toast(getString(R.string.dwd_serial_number_not_input), Toast.LENGTH_LONG);
                    return;
                }
                // The same text goes to the entry request from the normal confirm button, or to
                // the take-order request from the take-order button.
                if (v.getId() == R.id.dwd_confirm) {
                    scanQrCodeRpc.start(serial);
                } else if (v.getId() == R.id.dwd_grab_order_confirm) {
                    grabOrderRpc.start(serial);
                }
                break;
            case R.id.dwd_serial_broken:
                // Passes the shop and a manual-enter flag to the cancel screen; its reply arrives
                // in onActivityResult under REQUEST_CODE_SERIAL_BROKEN.
                Intent tent = new Intent(this, SelectOrderCancelActivity_.class);
                tent.putExtra("IS_FROM_MANUAL_ENTER", true);
                tent.putExtra("shopName", shopName);
                tent.putExtra("SHOP_ID", shopId);
                startActivityForResult(tent, REQUEST_CODE_SERIAL_BROKEN);
                break;
        }
    }

    /**
     * Two-button confirmation: cancel only closes the dialog, and confirm closes it and sends the
     * order id as an abnormal order, but only when the id is not empty.
     */
    private void showSerialBrokenDialog(final String orderId) {
        CustomDialog.showCustom(this, getString(R.string.dwd_serial_broken),
                getString(R.string.dwd_serial_broken_tip),
                getString(R.string.cancel),
                getString(R.string.dwd_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                        if (!TextUtils.isEmpty(orderId)) {
                            abnormalOrderRpc.start(orderId);
                        }
                    }
                },
                false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any reply with data and a non-empty orderId extra opens
        // the confirmation.
        if (requestCode == REQUEST_CODE_SERIAL_BROKEN && data != null) {
            String orderId = data.getStringExtra("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                showSerialBrokenDialog(orderId);
            }
        }
    }


    /**
     * A flag of 1 offers stop (go to the launcher) or continue (stay here); a flag of 0 shows one
     * button that goes to the launcher; any other value shows no dialog.
     */
    private void showEnterSuccessDialog(String message, int hasUnPickOrder) {
        if (hasUnPickOrder == 1) {
            CustomDialog.showCustom(this, getString(R.string.dwd_enter_success),
                    message,
                    getString(R.string.dwd_stop_entering),
                    getString(R.string.dwd_continue_entering_manual),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            returnToLauncher();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    },
                    false);
        } else if (hasUnPickOrder == 0) {
            CustomDialog.showCustom(this, getString(R.string.dwd_enter_success),
                    message, "",
                    getString(R.string.i_know),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            returnToLauncher();
                        }
                    },
                    false);
        }
    }

    /**
     * Starts the launcher with refresh set to true; this activity does not finish itself here.
     */
    private void returnToLauncher() {
        Intent intent = new Intent(this, LauncherActivity_.class);
        intent.putExtra("refresh", true);
        startActivity(intent);
    }

    // 扫码录入异常情况处理
    private void showEnterErrorDialog(int errcode, String errmsg) {

        // Code 9011 and code 9012 show different titles and texts, but in both dialogs the left
        // button goes to the launcher and the right button keeps the rider here.
        if (errcode == 9011) {
            CustomDialog.showCustom(this,
                    getString(R.string.dwd_entering_fail),
                    getString(R.string.dwd_entering_fail_msg_for_manual),
                    getString(R.string.dwd_stop_entering),
                    getString(R.string.dwd_continue_entering_manual),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            returnToLauncher();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    },
                    false);
        } else if (errcode == 9012) {
            CustomDialog.showCustom(this,
                    getString(R.string.dwd_entering_repeat),
                    getString(R.string.dwd_entering_repeat_tip),
                    getString(R.string.dwd_stop_entering),
                    getString(R.string.dwd_edit_afresh),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            returnToLauncher();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    },
                    false);
        }

    }
}
