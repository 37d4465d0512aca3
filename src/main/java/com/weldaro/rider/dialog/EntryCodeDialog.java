/*
 * Shows a dialog-styled screen where the rider enters a pickup code or a receipt code and submits
 * it to move an order forward. The caller passes an order (an OrderItem or an OrderDetails) and a
 * code type. onCreate copies the order's fields into instance fields. initView runs once the views
 * are bound and sets the texts, visibility and listeners for the given type and platformId.
 * Confirm sends the code through OrderFlowManager tagged "from_entry_code_dialog". The result
 * comes back through listeners that initRpc registers in ApiListenreCallBackRepo under that same
 * tag, and onDestroy removes them. On success onBack returns RESULT_OK with a refresh flag and
 * closes the screen.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.CallReceiverEventModel;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.widget.VerificationCodeInput;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The view fields are package-visible and never assigned in this class. They stay null until the
 * subclass binds them, so initView must not run before that binding.
 */
public class EntryCodeDialog extends BaseActivity {

    TextView titleView;

    EditText editText;

    TextView tipsView;

    TextView cancelView;

    TextView confirmView;

    VerificationCodeInput verificationCodeInput;

    /**
     * The order key is public but the type key is private, so outside callers can set the code
     * type only through actionToEntryCodeDialog.
     */
    public static final String INTENT_ORDER_DATA = "intent_order_data";
    private final static String INTENT_CODE_TYPE = "CODE_TYPE";
    /**
     * Type 1 is the pickup-code flow and 2 is the receipt-code flow; for 3 the action depends on
     * platformId. Any other value, including the default 0, sets no texts and makes confirm do
     * nothing.
     */
    private int type;
    /**
     * Holds the shop phone for type 1 and the customer phone otherwise; it is filled into the tips
     * text and the resend prompt.
     */
    private String phone;
    public int platformId;
    private String shopId;

    public String customerName;
    public String customerPhone;
    public String customerAddress;
    public String requireTm;
    public int orderType;
    private String elemeCode;

    /**
     * Created in initRpc; the cancel button starts it to resend the code, for every type except 3.
     */
    private RpcExcutor<SuccessResult> sendCodeSmsExcutor;

    private String orderId;
    private int destinationType;
    private int destinationLat;
    private int destinationLng;

    /**
     * Returns silently when activity is null. An object that is not Parcelable is left out, so the
     * dialog opens with every order field unset, including a null orderId. It targets
     * EntryCodeDialog_ because that subclass binds the views and calls initView; starting this
     * class directly would leave every view null.
     */
    public static void actionToEntryCodeDialog(Activity activity, int requestCode, Object object, int type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EntryCodeDialog_.class);
        if (object != null && object instanceof Parcelable) {
            intent.putExtra(EntryCodeDialog.INTENT_ORDER_DATA, (Parcelable) object);
        }
        intent.putExtra(EntryCodeDialog.INTENT_CODE_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The type defaults to 0 when the extra is missing, which falls through every type
            // branch in initView.
            type = intent.getIntExtra(INTENT_CODE_TYPE, 0);
            Parcelable data = intent.getParcelableExtra(INTENT_ORDER_DATA);
            // Only OrderItem and OrderDetails are recognised. OrderItem keeps shop data in a
            // nested shopInfo, while OrderDetails keeps it flat. Example: type 1 with an OrderItem
            // sets phone to shopInfo.shopTel, and type 2 sets it to customerTel.
            if (data != null && data instanceof OrderItem) {
                OrderItem order = (OrderItem) data;
                orderId = order.id;
                // shopInfo is dereferenced with no check, so an OrderItem must carry a non-null
                // shopInfo or this throws.
                shopId = order.shopInfo.shopId;
                phone = type == 1 ? order.shopInfo.shopTel : order.customerTel;
                platformId = order.platformId;
                orderType = order.orderType;

                // The customer details are kept only so onBack can pass them in the call-receiver
                // event.
                customerName = order.customerName;
                customerPhone = order.customerTel;
                customerAddress = order.customerAddr;
                requireTm = order.requireTm;
                // destination is the customer at status 15, otherwise the shop
                destinationLat = order.status == 15 ? order.customerLat : order.shopInfo.shopLat;
                destinationLng = order.status == 15 ? order.customerLng : order.shopInfo.shopLng;
            } else if (data != null && data instanceof OrderDetails) {
                OrderDetails order = (OrderDetails) data;
                orderId = order.id;
                shopId = order.shopId;
                phone = type == 1 ? order.shopTel : order.customerTel;
                platformId = order.platformId;
                orderType = order.orderType;

                customerName = order.customerName;
                customerPhone = order.customerTel;
                customerAddress = order.customerAddr;
                requireTm = order.requireTm;
                destinationLat = order.status == 15 ? order.customerLat : order.shopLat;
                destinationLng = order.status == 15 ? order.customerLng : order.shopLng;
            }
        }
        // Taps outside the window no longer close it, so the screen can be left only through a
        // button, close, or the back key.
        setFinishOnTouchOutside(false);
    }

    void initView() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Uses 20sp while text is present and 15sp when the field is empty, so the hint shows
            // smaller than the typed code.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    editText.setTextSize(20f);
                } else {
                    editText.setTextSize(15f);
                }
            }
        });

        // initRpc must run before the listeners below, because the cancel handler calls
        // sendCodeSmsExcutor.start().
        initRpc();
        if (type == 1) {
            titleView.setText(getString(R.string.dwd_pick_up_code));
            confirmView.setText(getString(R.string.confirm_pick_goods));
            editText.setHint(getString(R.string.dwd_pick_up_code_edit_hint));
            // With orderType 3 both tips and resend are hidden. For platformId 26 the tips show
            // but resend stays hidden. Every other platform shows the resend button with the phone
            // number in the tips.
            if (orderType == 3) {
                tipsView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
            } else {
                if (platformId == 26) {
                    tipsView.setText(getString(R.string.dwd_pick_up_code_edit_tips));
                    cancelView.setVisibility(View.GONE);
                } else {
                    tipsView.setText(getString(R.string.dwd_pick_up_code_resend_edit_tips, phone));
                    cancelView.setVisibility(View.VISIBLE);
                    cancelView.setEnabled(true);
                    cancelView.setText(getString(R.string.dwd_pick_up_code_resend));
                }
                tipsView.setVisibility(View.VISIBLE);
            }
            editText.requestFocus();
        } else if (type == 2) {
            // Platforms 168 and 169 swap the EditText for VerificationCodeInput and hide both
            // buttons, so the code is submitted only through onComplete. The tips are re-anchored
            // below the code input because the edit field they normally follow is gone.
            if (platformId == 168 || platformId == 169) {
                titleView.setText(getString(R.string.dwd_receipt_code));

                confirmView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);

                verificationCodeInput.setVisibility(View.VISIBLE);
                tipsView.setText(R.string.dwd_eleme_buy_or_send_tips);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.dwd_verification_code);
                tipsView.setLayoutParams(layoutParams);

            } else {
                titleView.setText(getString(R.string.dwd_receipt_code));
                confirmView.setText(getString(R.string.confirm_receive_goods));
                editText.setHint(getString(R.string.dwd_receipt_code_edit_hint));
                tipsView.setText(getString(R.string.dwd_receipt_code_edit_tips, phone));
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setEnabled(true);
                cancelView.setText(getString(R.string.dwd_receipt_code_resend));

                editText.requestFocus();
            }
        } else if (type == 3) {
            editText.requestFocus();
            if (platformId == 193) {
                titleView.setText(getString(R.string.dwd_check_code));
                editText.setHint(getString(R.string.dwd_please_check_code));
                tipsView.setText(getString(R.string.dwd_check_code_tip));
            } else if (platformId == 194) {
                titleView.setText(getString(R.string.dwd_return_code));
                editText.setHint(getString(R.string.dwd_please_return_code));
                tipsView.setText(getString(R.string.dwd_return_code_tip));
            }

            confirmView.setText(getString(R.string.dwd_confirm));
            cancelView.setText(getString(R.string.cancel));
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads only the EditText, which is why the VerificationCodeInput path submits
                // through its own onComplete listener.
                String code = editText.getText().toString();
                if (type == 1) {
                    if (TextUtils.isEmpty(code)) {
                        toast(getString(R.string.dwd_pick_up_code_can_not_empty), Toast.LENGTH_SHORT);
                        return;
                    }
                    pickUpByCode(code);
                } else if (type == 2) {
                    if (TextUtils.isEmpty(code)) {
                        toast(getString(R.string.dwd_receipt_code_can_not_empty), Toast.LENGTH_SHORT);
                        return;
                    }
                    finishOrder(code);
                } else if (type == 3) {
                    // With an empty code and a platform other than 193 or 194, it returns without
                    // any toast.
                    if (TextUtils.isEmpty(code)) {
                        if (platformId == 193) {
                            toast(getString(R.string.dwd_please_check_code), Toast.LENGTH_SHORT);
                        } else if (platformId == 194) {
                            toast(getString(R.string.dwd_please_return_code), Toast.LENGTH_SHORT);
                        }
                        return;
                    }
                    // Under type 3, platform 193 submits the code as a pickup and 194 as a finish;
                    // any other platform submits nothing.
                    if (platformId == 193) {
                        pickUpByCode(code);
                    } else if (platformId == 194) {
                        finishOrder(code);
                    }
                }
            }
        });

        // For type 3 this button acts as back, and onBack still returns RESULT_OK with
        // refresh=true exactly as on success. For other types it hides the keyboard and asks the
        // server to resend the code.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    onBack(type);
                } else {
                    PhoneUtils.hideSoftInput(EntryCodeDialog.this);
                    sendCodeSmsExcutor.start();
                }
            }
        });

        // Fires with the full code once every box is filled, and submits it at once with no
        // confirm step.
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String code) {
                elemeCode = code;
                finishOrder(code);
            }
        });
    }

    /**
     * Builds the finish-order request. The from tag must equal the tag used in addApiListener, or
     * finishListener never receives the result. Latitude and longitude are read from
     * DwdRiderApplication's static fields at the moment of the call.
     */
    public void finishOrder(String receivingCode) {
        OrderOperationParams params = new OrderOperationParams();
        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
        params.from = "from_entry_code_dialog";
        params.orderId = orderId;
        params.shopId = shopId;
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.platformId = platformId;
        params.receivingCode = receivingCode;
        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
        params.apiVersion="1.0";
        OrderFlowManager.create(this).setOperationParams(params).perform();
    }

    /**
     * Same as finishOrder but uses the code-pickup operation and pickCode, and sets no api or
     * apiVersion. Its result goes to pickUpListener.
     */
    public void pickUpByCode(String pickCode) {
        OrderOperationParams params = new OrderOperationParams();
        params.operationType = OperationTypeEnum.OPERATION_CODE_PICK_UP.getAlias();
        params.from = "from_entry_code_dialog";
        params.orderId = orderId;
        params.shopId = shopId;
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.platformId = platformId;
        params.pickCode = pickCode;
        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();

        OrderFlowManager.create(this).setOperationParams(params).perform();
    }

    /**
     * Registers the result listeners first, then builds the resend executor. The executor sends
     * the city id, rider id, orderId and the current type.
     */
    private void initRpc() {
        addApiListener();
        sendCodeSmsExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override public Call excute(Object... obj) {
                return rpcApi.sendPickOrReceivingCode(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), orderId, type);
            }
            @Override public void onRpcFinish(SuccessResult result, Object... obj) {
                toast(result.successText, Toast.LENGTH_SHORT);
                // Stores a per-order flag such as "PICK_UP_CODE_HAS_BEEN_SENT_" + orderId for type
                // 1; type 3 stores nothing.
                if (type == 1) {
                    ShareStoreHelper.putBoolean(EntryCodeDialog.this, "PICK_UP_CODE_HAS_BEEN_SENT_" + orderId, true);
                } else if (type == 2) {
                    ShareStoreHelper.putBoolean(EntryCodeDialog.this, "RECEIPT_CODE_HAS_BEEN_SENT_" + orderId, true);
                }
            }
            @Override public void onRpcException(int code, String msg, String orderPhase, Object... obj) {
                toast(msg, Toast.LENGTH_SHORT);
            }
        };
        sendCodeSmsExcutor.setShowProgressDialog(true);
    }

    /**
     * Each callback body runs inside runOnUiThread, so its toasts and view changes happen on the
     * main thread whatever thread delivers the result.
     */
    private void addApiListener() {
        ApiListener finishListener = new ApiListener<FinishOrderResult>() {

            @Override
            public void onRpcFinish(FinishOrderResult finishedOrderNumResult, Object... obj) {
                runOnUiThread(() -> {
                    // When extra arguments arrive, it logs the successIds, or logs with orderId
                    // when successIds is empty.
                    if (obj != null && obj.length > 0) {
                        if (TextUtils.isEmpty(finishedOrderNumResult.successIds)) {
                            LogAgent.UC_FLASH_C08("orderListFragment", orderId);
                        } else {
                            LogAgent.finishOrder(finishedOrderNumResult.successIds);
                        }
                    }
                    toast(finishedOrderNumResult.successText, Toast.LENGTH_SHORT);
                    NotifyManager.getInstance().startAudio(EntryCodeDialog.this, 10, 1);
                    // onBack calls finish, but this lambda keeps running, so the event posts below
                    // still go out after the screen starts closing.
                    onBack(type);
                    if (finishedOrderNumResult.inviteUserInfo != null && !TextUtils.isEmpty(finishedOrderNumResult.inviteUserInfo.inviteUserUrl)) {
                        EventBus.getDefault().post(new OrderListEvent(finishedOrderNumResult.inviteUserInfo, EventEnum.SHOE_INVITE_DIALOG));
                    }
                    if (finishedOrderNumResult != null) {
                        // Copies the four banner counters into a separate FinishedOrderNumResult
                        // and posts it as a NEW_COMER_BANNER event.
                        FinishedOrderNumResult newComerBannerResult = new FinishedOrderNumResult();
                        newComerBannerResult.finishedOrderNum = finishedOrderNumResult.finishedOrderNum;
                        newComerBannerResult.reward = finishedOrderNumResult.reward;
                        newComerBannerResult.showBanner = finishedOrderNumResult.showBanner;
                        newComerBannerResult.totalOrderNum = finishedOrderNumResult.totalOrderNum;
                        EventBus.getDefault().post(new OrderListEvent(newComerBannerResult, EventEnum.NEW_COMER_BANNER));
                    }
                    if (finishedOrderNumResult != null && finishedOrderNumResult.redPacketReward > 0) {
                        EventBus.getDefault().post(new OrderListEvent(finishedOrderNumResult.redPacketReward, EventEnum.SHOW_RED_PACKET_AWARD));
                    }
                    // Opens the evaluation screen only when dispatchEvaluation is 1 and both the
                    // orderId and shopId in the result are non-empty.
                    if (finishedOrderNumResult.dispatchEvaluation == 1 && !TextUtils.isEmpty(finishedOrderNumResult.orderId) && !TextUtils.isEmpty(finishedOrderNumResult.shopId)) {
                        DispatchEvaluationActivity.jump(EntryCodeDialog.this, finishedOrderNumResult.orderId, finishedOrderNumResult.shopId);
                    }
                });
            }

            @Override
            public void onRpcException(int code, String msg, String orderPhase, Object... obj) {
                runOnUiThread(() -> {
                    // Clears the boxes after a failure, because a full input fires onComplete and
                    // a new attempt needs an empty one.
                    if (verificationCodeInput.getVisibility() == View.VISIBLE) {
                        verificationCodeInput.clear();
                    }
                    // For code 9003 the request params from obj[0] get the returned orderPhase and
                    // go to BeyondDistanceManager.chooseReasonByModule instead of a toast. Every
                    // other code just toasts msg.
                    if (code == 9003) {
                        if (obj != null && obj[0] != null) {
                            OrderOperationParams params = (OrderOperationParams) obj[0];
                            params.orderPhase = orderPhase;
                            BeyondDistanceManager.chooseReasonByModule(EntryCodeDialog.this, params);
                        }
                    } else {
                        toast(msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        };
        ApiListener pickUpListener = new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult result, Object... obj) {
                // On pickup success it logs with shopId and orderId, toasts, and closes with
                // RESULT_OK.
                runOnUiThread(() -> {
                    LogAgent.UC_FLASH_C07(shopId, orderId);
                    toast(result.successText, Toast.LENGTH_SHORT);
                    onBack(type);
                });
            }

            @Override
            public void onRpcException(int code, String msg, String orderPhase, Object... obj) {
                runOnUiThread(() -> {
                    if (code == 9003) {
                        if (obj != null && obj[0] != null) {
                            OrderOperationParams params = (OrderOperationParams) obj[0];
                            params.orderPhase = orderPhase;
                            BeyondDistanceManager.chooseReasonByModule(EntryCodeDialog.this, params);
                        }
                    } else {
                        toast(msg, Toast.LENGTH_SHORT);
                    }
                });

            }
        };
        // Registers one listener per operation type under the same tag that finishOrder and
        // pickUpByCode put in params.from.
        ApiListenreCallBackRepo.addCallBackApiListener("from_entry_code_dialog", OperationTypeEnum.OPERATION_FINISH_ORDER, finishListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_entry_code_dialog", OperationTypeEnum.OPERATION_CODE_PICK_UP, pickUpListener);
    }

    /**
     * The parameter shadows the type field; every caller passes the field itself. Only for type 1
     * on platformId 26 does it post SHOW_CALL_RECEIVER_DIALOG, using the customer details copied
     * in onCreate. finish() does not return early, so the clear and the post still run.
     */
    private void onBack(int type) {
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
        verificationCodeInput.clear();
        if (type == 1 && platformId == 26) {
            CallReceiverEventModel callReceiverEventModel = new CallReceiverEventModel(customerName, customerPhone, customerAddress, requireTm);
            LauncherEvent callReceiverEvent = new LauncherEvent(callReceiverEventModel, EventEnum.SHOW_CALL_RECEIVER_DIALOG);
            EventBus.getDefault().post(callReceiverEvent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every listener registered under this tag, so results that arrive after the screen
        // is gone reach neither listener.
        ApiListenreCallBackRepo.removeApiListener("from_entry_code_dialog", false);
    }

    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED with no refresh flag.
     */
    public void close(View v) {
        finish();
    }
}
