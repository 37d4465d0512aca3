/*
 * Runs a camera barcode scanner over a list of delivery orders and lets the courier collect
 * scanned or typed-in orders into a list for a batch SMS. The full order list is taken from, and
 * written back to, the static DeliveryOrderListActivity.sOrders, so both screens hold the same
 * list object. A scanned or typed mail number is matched against that list. An order that has a
 * receiver phone goes straight to the top of the adapter list. An order without one first gets a
 * phone from a dialog, which the presenter uploads before onUpdatePhoneSuccess inserts it. After
 * every insert or delete the count label and send button are refreshed, and pressing back returns
 * the ids of orders whose phone update was requested.
 */
package com.milavan.sdk.scanmode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as the presenter's view for phone-update callbacks, as the adapter's delete listener and as
 * the scanner's result handler.
 */
public class ScanModeOrderListActivity extends ToolbarActivity implements DeliveryOrderContract.View,
        OnOrderDeleteListener, ZBarScannerView.ResultHandler {
    /**
     * Result-intent key for the String array of changed order ids, filled only by onBackPressed.
     */
    public static final String PARAM_ORDER_IDS = "order_ids";

    private ZBarScannerView mZbarScannerView;

    private RecyclerView mRecyclerView;
    private ScanModeOrderListAdapter mAdapter;
    private OnOrderDeleteListener listener;
    /**
     * All orders that scans are matched against. When sOrders was non-null this is the same
     * object, so phones set here with setReceiverPhone are visible to the list screen too.
     */
    private ArrayList<DeliveryOrder> mDeliveryOrders;


    /**
     * Assigned only in setPresenter; updateOrderPhoneNum depends on it being set by then.
     */
    private DeliveryOrderContract.Presenter mPresenter;
    /**
     * A set, so requesting updates twice for one order still returns its id once. An id is added
     * when the update is requested, whatever the outcome.
     */
    private Set<String> changedOrderIds = new HashSet<>();
    private TextView mOrderNumberTv;
    private TextView mTitle;
    private View mSendMessage;
    /**
     * Both dialogs are created in onCreate so insertItem can call isShowing without a null check.
     * mAddPhoneDialog is replaced by each AddPhoneDialog that handleResult shows.
     */
    private Dialog mAddOrderDialog;
    private Dialog mAddPhoneDialog;
    /**
     * Kept so each new tip cancels the previous one instead of queueing behind it when the same
     * code is scanned again and again.
     */
    private Toast mNotInListToast;
    private Toast mInListToast;
    /**
     * True while a phone dialog opened by handleResult is up; both of that dialog's callbacks
     * reset it.
     */
    private boolean isDialogShown = false;

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_Scan";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null sOrders falls back to an empty list, in which case every scan reports the order
        // as not in the list.
        mDeliveryOrders = DeliveryOrderListActivity.sOrders;
        if (mDeliveryOrders == null) {
            mDeliveryOrders = new ArrayList<>();
        }
        mAddPhoneDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        mAddOrderDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        setupUI();
        loadData();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The instance is not kept here; mPresenter is only filled through the setPresenter
        // callback.
        new DeliveryOrderPresenter(this);
    }

    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the toolbar from showing an options menu.
        return false;
    }

    private void setupUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Decoding pauses while the list is dragged or flinging and resumes once it is
                // idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //SCROLL_STATE_TOUCH_SCROLL 和 SCROLL_STATE_FLING
                    mZbarScannerView.stopScan();
                } else {//RecyclerView滚动停止
                    mZbarScannerView.startScan();
                }
            }
        });
        mZbarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);
        mZbarScannerView.setResultHandler(this);
        // The camera is started here and again in each onResume.
        mZbarScannerView.startCamera();
        mZbarScannerView.setFlash(false);
        mZbarScannerView.setAutoFocus(true);


        mOrderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        mSendMessage = findViewById(R.id.send_message_btn);
        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes with RESULT_OK even when sendMessage returns early. The list is written
                // back, but unlike onBackPressed no PARAM_ORDER_IDS extra is added.
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "multipleSMS");
                sendMessage();
                Intent intent = new Intent();
                DeliveryOrderListActivity.sOrders = mDeliveryOrders;
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "manualAdd");
                // Scanning stays stopped while the dialog is open; the cancel button or insertItem
                // resumes it.
                mZbarScannerView.stopScan();
                // A new layout is inflated on every click and set as the content of the same
                // mAddOrderDialog.
                final View inflate = LayoutInflater.from(ScanModeOrderListActivity.this)
                        .inflate(R.layout.cn_custom_add_order_dialog_blue, null);
                final EditText inputMailNoEt = (EditText) inflate.findViewById(R.id.input_mailno_et);
                inputMailNoEt.setFocusable(true);
                final EditText inputPhoneEt = (EditText) inflate.findViewById(R.id.input_phone_et);
                inflate.findViewById(R.id.clear_phone_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputPhoneEt.setText("");
                    }
                });
                inflate.findViewById(R.id.clear_mail_no_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputMailNoEt.setText("");
                    }
                });
                inputPhoneEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // The clear button shows only when the field has text and is editable, so
                        // a phone filled in from a matched order can't be cleared.
                        if (charSequence.length() > 0&&inputPhoneEt.isEnabled()) {
                            inflate.findViewById(R.id.clear_phone_btn).setVisibility(View.VISIBLE);
                        } else {
                            inflate.findViewById(R.id.clear_phone_btn).setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                inputMailNoEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Every edit first locks and empties the phone field; the loop then
                        // decides its state. An order with a phone fills it in and keeps it
                        // locked. An order without one leaves it empty but editable. No match
                        // leaves it empty and locked.
                        inputPhoneEt.setEnabled(false);
                        inputPhoneEt.setText("");
                        if (charSequence.length() > 0) {
                            inflate.findViewById(R.id.clear_mail_no_btn).setVisibility(View.VISIBLE);
                        } else {
                            inflate.findViewById(R.id.clear_mail_no_btn).setVisibility(View.INVISIBLE);
                        }
                        // Exact string equality, and the first match wins.
                        for (final DeliveryOrder deliveryOrder : mDeliveryOrders) {
                            if (charSequence.toString().equals(deliveryOrder.getMailNo())) {
                                if(!TextUtils.isEmpty(deliveryOrder.getReceiverPhone())){
                                    inputPhoneEt.setText(deliveryOrder.getReceiverPhone());
                                    inputPhoneEt.setEnabled(false);
                                }else{
                                    inputPhoneEt.setText("");
                                    inputPhoneEt.setEnabled(true);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                inflate.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "manualBoxConfirm");
                        // Checks run in order: mail number present, then phone, then duplicates,
                        // then the match in the full list.
                        if (inputMailNoEt.getText().length() <= 0) {
                            Toast.makeText(ScanModeOrderListActivity.this, "请输入运单号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Given the locking rules above, an empty disabled phone means no order
                        // matched, which isInputPhoneValid reports as not in the list.
                        if (!isInputPhoneValid(inputPhoneEt)) {
                            return;
                        }
                        final DeliveryOrder deliveryOrder = new DeliveryOrder();
                        deliveryOrder.setMailNo(inputMailNoEt.getText().toString());
                        deliveryOrder.setReceiverPhone(inputPhoneEt.getText().toString());
                        // Any order already collected is refused, not only the one at the top.
                        for (DeliveryOrder order : mAdapter.getList()) {
                            if (order.getMailNo().equals(deliveryOrder.getMailNo())) {
                                Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_order_has_in_your_list, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        for (DeliveryOrder dOrder : mDeliveryOrders) {
                            if(deliveryOrder.getMailNo().equals(dOrder.getMailNo())){
                                // The phone is copied onto the shared order before any upload is
                                // made.
                                dOrder.setReceiverPhone(deliveryOrder.getReceiverPhone());
                                if (!(mAdapter.getList() != null && mAdapter.getList().size() > 0
                                        && mAdapter.getList().get(0) != null && mAdapter.getList().get(0).getMailNo().equals(deliveryOrder.getMailNo()))) {
                                    // An editable field means the user typed a phone for an order
                                    // lacking one, so it goes to the presenter. A locked field
                                    // means the order already had a phone and is inserted
                                    // directly. No progress dialog is shown on this path.
                                    if(inputPhoneEt.isEnabled()){
                                        updateOrderPhoneNum(dOrder);
                                    }else{
                                        insertItem(dOrder);
                                    }
                                }
                                // The keyboard is hidden but the dialog stays open; insertItem
                                // closes it after a direct insert or a successful upload, and
                                // after a failed upload it stays open.
                                Keyboards.hide(inflate);
                                return;
                            }
                        }

                    }
                });
                inflate.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Keyboards.hide(inflate);
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "manualBoxCancel");
                        // Cancelling resumes the scanning that was stopped when the dialog opened.
                        mZbarScannerView.startScan();
                        mAddOrderDialog.dismiss();
                    }
                });
                mAddOrderDialog.setContentView(inflate);
                mAddOrderDialog.show();


            }
        });
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        mTitle = (TextView) findViewById(R.id.toolbar_title);

    }


    /**
     * Enabled and clickable exactly when the collected list is non-empty.
     */
    private void notifySendMessageButtonStateChanged() {
        if (mAdapter.getList().size() == 0) {
            mSendMessage.setEnabled(false);
            mSendMessage.setClickable(false);
        } else {
            mSendMessage.setEnabled(true);
            mSendMessage.setClickable(true);
        }
    }

    /**
     * Only emptiness is checked. The message depends on whether the field is editable: an editable
     * field asks for a phone, a locked one reports the order as not in the list.
     */
    private boolean isInputPhoneValid(EditText inputPhoneEt) {
        if (inputPhoneEt.getText().length() <= 0) {
            if(inputPhoneEt.isEnabled()){
                Toast.makeText(ScanModeOrderListActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_input_order_is_not_in_your_list, Toast.LENGTH_LONG).show();
            }

            return false;
        }


        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground.
        mZbarScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mZbarScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZbarScannerView.stopCamera();
        // Removing the handler keeps any late decode from calling back into a destroyed activity.
        mZbarScannerView.removeResultHandler();
    }

    private void loadData() {
        mAdapter = new ScanModeOrderListAdapter(this);
        mAdapter.setEnd(true);
        mAdapter.setEmptyMsg("暂无派件任务");
        // Routes adapter deletions to onDeleted.
        mAdapter.setOrderDeletedListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_scandeliveryorderlist;
    }

    public void sendMessage() {

        // Returns silently when nothing has been collected.
        if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0)
            return;
        ArrayList<String> orderIds = mAdapter.getOrderIds();
        // With no ids it shows a toast and launches nothing.
        if (orderIds == null || orderIds.size() == 0) {
            Toast.makeText(ScanModeOrderListActivity.this, "请选择订单", Toast.LENGTH_SHORT).show();
            return;
        }
        CNStatisticHelper.customHit("30005");
        String[] orderIdArray = new String[orderIds.size()];
        orderIds.toArray(orderIdArray);
        Intent intent = new Intent(this, SmsTemplateListActivity.class);
        intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIdArray);

        // entranceType is 3 for exactly one id and 4 for two or more.
        if (orderIdArray.length == 1) {
            intent.putExtra("entranceType", 3);
        } else {
            intent.putExtra("entranceType", 4);
        }
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleResult(Result result) {
        // Null or empty results are ignored here without calling startScan.
        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            boolean hasMailNo = false;
            // hasMailNo is reassigned on each pass. The break after a match keeps it true, while a
            // full pass without a match leaves it false; an empty list also leaves it false.
            for (final DeliveryOrder deliveryOrder : mDeliveryOrders) {
                hasMailNo = result.getContents().equals(deliveryOrder.getMailNo());

                if (hasMailNo) {
                    // Only the top item counts as a repeat. A match further down is moved to the
                    // top by insertItem.
                    if (mAdapter.getList() != null && mAdapter.getList().size() > 0 && mAdapter.getList().get(0) != null
                            && mAdapter.getList().get(0).getMailNo().equals(result.getContents())) {
                        showOrderHasInYourListTip();
                        mZbarScannerView.startScan();
                        break;
                    }

                    // While a phone dialog is open, another matched scan is dropped and scanning
                    // is not restarted here.
                    if (!isDialogShown) {

                        if(!TextUtils.isEmpty(deliveryOrder.getReceiverPhone())){
                            insertItem(deliveryOrder);
                            mZbarScannerView.startScan();
                        }else{
                            // Scanning resumes only through this dialog's cancel or confirm
                            // callback.
                            AddPhoneDialog.OnCancelListener onCancelListener = new AddPhoneDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    isDialogShown = false;
                                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxCancel");
                                    mZbarScannerView.startScan();
                                }
                            };
                            AddPhoneDialog.OnOrderUpdatedListener onOrderUpdatedListener = new AddPhoneDialog.OnOrderUpdatedListener() {
                                @Override
                                public void onUpdated(DeliveryOrder order) {
                                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "phoneBoxConfirm");
                                    // The progress dialog is closed by insertItem on success or by
                                    // onUpdatePhoneFailed.
                                    showProgressDialog("上传中...");
                                    updateOrderPhoneNum(order);
                                    isDialogShown = false;
                                    mZbarScannerView.startScan();
                                }
                            };
                            // Stored so insertItem can dismiss it after a successful upload.
                            mAddPhoneDialog = new AddPhoneDialog(this).setOrder(deliveryOrder).setOnCancelListener(onCancelListener)
                                    .setOnOrderUpdatedListener(onOrderUpdatedListener).show();
                            isDialogShown = true;
                        }
                    }
                    break;

                }
            }
            // Unmatched codes show a tip and go back to scanning.
            if (!hasMailNo) {
                showYourOrderIsNotInYourListTip();
                mZbarScannerView.startScan();

            }
        }


    }

    private void showOrderHasInYourListTip() {
        // Cancelling first means a fast run of repeated scans shows one current toast.
        if (mInListToast != null) {
            mInListToast.cancel();
        }
        mInListToast = Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_order_has_in_your_list, Toast.LENGTH_SHORT);
        mInListToast.show();
    }

    private void showYourOrderIsNotInYourListTip() {
        if (mNotInListToast != null) {
            mNotInListToast.cancel();
        }
        mNotInListToast = Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_scan_order_is_not_in_your_list, Toast.LENGTH_SHORT);
        mNotInListToast.show();
    }


    /**
     * Uploads the new phone; the id is recorded at once and not rolled back on failure.
     */
    private void updateOrderPhoneNum(DeliveryOrder order) {
        mPresenter.updatePhone(order);
        changedOrderIds.add(order.getOrderId());
    }

    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder order) {
        // Inserts the order object the presenter hands back.
        insertItem(order);
    }

    @Override
    public void onUpdatePhoneFailed(String message) {
        // The tip shows the presenter's message; the order is not inserted.
        dismissProgressDialog();
        Toast.makeText(ScanModeOrderListActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Removing before inserting at 0 keeps each order once, at the top. Example: with the list [A,
     * B, C], inserting C gives [C, A, B] and the label reads 共3件. It also closes any open dialogs,
     * hides the keyboard, restarts scanning and refreshes the send button.
     */
    private void insertItem(DeliveryOrder order) {
        dismissProgressDialog();
        mAdapter.removeItem(order);
        mAdapter.insertItemWithRefreshAllItem(order, 0);
        mOrderNumberTv.setText("共" + mAdapter.getList().size() + "件");
        mZbarScannerView.startScan();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
        if (mAddOrderDialog.isShowing()) {
            mAddOrderDialog.dismiss();
        }
        if (mAddPhoneDialog.isShowing()) {
            mAddPhoneDialog.dismiss();
        }
        notifySendMessageButtonStateChanged();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Writes the shared list back and returns the changed ids as a String array with
        // RESULT_OK.
        DeliveryOrderListActivity.sOrders = mDeliveryOrders;
        intent.putExtra(PARAM_ORDER_IDS, changedOrderIds.toArray(new String[changedOrderIds.size()]));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleted(DeliveryOrder order) {
        // Reads the size from the adapter list as it stands when the callback fires.
        mOrderNumberTv.setText("共" + mAdapter.getList().size() + "件");
        notifySendMessageButtonStateChanged();
    }
}
