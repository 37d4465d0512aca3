/*
 * Runs the rider's order-entry screen. It works through a queue of order ids from the launching
 * intent, loads each order into a form (customer phone, address, price, payment state) and submits
 * it. Typing a customer phone number fetches that customer's past addresses into a popup. Picking
 * one of those, or an address from the search screen, starts a walking-route search from the shop,
 * and the route distance drives a delivery-fee query. A receipt photo must be taken, previewed and
 * uploaded through a chain of activity results before submit is accepted; upload results arrive on
 * a handler that holds only a weak reference to the activity. After each successful submit or
 * out-of-range cancel, the head id is dropped and the next order loads, and once the queue is
 * empty the screen closes with a refresh result.
 */
package com.weldaro.rider.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.UploadTask;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DirUtil;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.common_util.ValidateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.adapter.AddressSuggestAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.db.DataBaseHelper;
import com.weldaro.rider.db.dao.CustomerInfoDao;
import com.weldaro.rider.dialog.AddressPopupDialog;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.CustomerInfo;
import com.weldaro.rider.model.HistoricalAddress;
import com.weldaro.rider.model.OrderInfoResult;
import com.weldaro.rider.model.QueryDistributionChargeResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.UserAddressInfo;
import com.weldaro.rider.rpc.RpcExcutor;
import com.j256.ormlite.dao.Dao;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * The layout and every ViewById and StringRes field are bound by resource name through
 * AndroidAnnotations, which generates the underscore-suffixed subclass that is actually launched,
 * as with the other screens started here.
 */
@EActivity(resName = "dwd_order_enter")
public class OrderEnterAcitivity extends BaseActivity {
    /**
     * 选择地址
     */
    private static final int REQUEST_ADDRESS = 2019;
    /**
     * 小票提醒
     */
    private static final int REQUEST_TICKET_TIP = 2020;
    /**
     * 显示小票
     */
    private static final int REQUEST_SHOW_TICKET = 2021;

    /**
     * Injected views are null during onCreate; initViews is the first method in which they are
     * bound and safe to use.
     */
    @ViewById(resName = "action_bar")
    TitleBar titleBar;
    @ViewById(resName = "dwd_guest_phone_edittext")
    AutoCompleteTextView guestPhoneEdit;
    @ViewById(resName = "dwd_guest_family_phone_edittext")
    AutoCompleteTextView familyPhoneEdit;
    @ViewById(resName = "dwd_guest_address_layout")
    View guestAddressLayout;
    @ViewById(resName = "dwd_guest_address_edittext")
    TextView guestAddressView;
    @ViewById(resName = "dwd_guest_price_edittext")
    EditText priceEdit;
    @ViewById(resName = "dwd_guest_payment_textview")
    TextView paymentView;
    @ViewById(resName = "dwd_click_to_camera")
    TextView uploadView;
    @ViewById(resName = "dwd_delivery_price")
    TextView deliveryPriceView;
    @ViewById(resName = "dwd_order_submit_button")
    Button submitButton;
    @ViewById(resName = "dwd_pay_status_toggleButton")
    ToggleButton payStatusToggle;
    /**
     * Shows the label for switching to the other phone type, so it always names the type not
     * currently in use.
     */
    @ViewById(resName = "dwd_change_phone_type_view") // 手机类型修改tab
            TextView phoneTypeView;
    @ViewById(resName = "dwd_enter_shop_name_view") // 商户名
            TextView shopNameView;
    @StringRes(resName = "dwd_order_enter")
    String orderEnterTitle;
    @StringRes(resName = "dwd_already_pay")
    String alreadyPaidText;
    @StringRes(resName = "dwd_not_pay")
    String notPaidText;
    @ViewById(resName = "dwd_enter_result_layout")
    View enterResultLayout;
    @ViewById(resName = "dwd_enter_result_view")
    TextView enterResultView;
    @ViewById(resName = "dwd_guest_phone_layout")
    View guestPhoneLayout;
    @StringRes(resName = "dwd_uploading")
    String uploadingText;
    @StringRes(resName = "dwd_upload_success")
    String uploadSuccessText;
    @ViewById(resName = "dwd_upload_dialog")
    ProgressBar uploadProgress;
    @ViewById(resName = "dwd_order_enter_upload")
    RelativeLayout uploadLayout;
    @ViewById(resName = "dwd_order_enter_upload_loading")
    RelativeLayout uploadLoadingLayout;
    @ViewById(resName = "dwd_upload_finish")
    ImageView uploadFinishIcon;
    @ViewById(resName = "dwd_upload_text")
    TextView uploadTextView;
    @ViewById(resName = "dwd_guest_family_phone_layout")
    View guestFamilyPhoneLayout; // 固定电话界面
    @ViewById(resName = "dwd_area_code_edit")
    EditText areaCodeEdit;//区号

    /**
     * Supplies autocomplete suggestions for the mobile field; it is attached in initViews.
     */
    AddressSuggestAdapter addressAdapter;
    AddressPopupDialog addressDialog;
    /**
     * Set once any order in the queue has been finished, so exitWithResult reports refresh=true to
     * the caller.
     */
    private boolean refreshed;
    /**
     * Shop coordinates in degrees, converted from the micro-degree integers carried in the intent
     * or restored as doubles from saved state.
     */
    private double shopLat;
    private double shopLng;
    /**
     * Service radius from the order info; openSearchAddress sends 1000 instead when it is 0.
     */
    private int radius;
    /**
     * Id of the order being edited; loadCurrentOrderId keeps it equal to the head of orderIds
     * whenever that list is non-empty.
     */
    private String orderId;
    /**
     * False when the server marks the order as not editable; this disables the inputs and skips
     * the field checks in submitOrder.
     */
    private boolean editable = true;
    /**
     * Submit is refused while this is false; it becomes true when the order type status is 10 or a
     * photo upload succeeds.
     */
    private boolean uploaded;
    /**
     * Queue of order ids still to enter; finishEnter removes the head after each completed order.
     */
    private ArrayList<String> orderIds;
    /**
     * 0 means a mobile number in guestPhoneEdit; any other value means a landline split into area
     * code and number. Because it is static, every instance of this screen shares it and it
     * outlives the instance, but fillOrderInfo, restoreSavedFields and changePhoneType overwrite
     * it.
     */
    private static int phoneType;
    private String pickedAddress;
    /**
     * True when initViews refilled the form from saved state; in that case the initial order-info
     * request is skipped.
     */
    private boolean restoredFromState;
    /**
     * Set from saved state, which always stores true; the watchers only reset it inside a branch
     * that requires it to be false, so a restored instance never starts the history lookup.
     */
    private boolean recycled;
    /**
     * Time of the last accepted submit tap, used to reject taps that come less than three seconds
     * later.
     */
    private long lastSubmitTime;
    /**
     * Walking distance from the last successful route search, or 0 while a search is pending or
     * after it fails; it is sent with the submit.
     */
    private int distance;
    private String shopId;
    private RpcExcutor<OrderInfoResult> orderInfoRpc;
    private RpcExcutor<QueryDistributionChargeResult> distanceRpc;
    private RpcExcutor<SuccessResult> submitRpc;
    private RpcExcutor<HistoricalAddress> historicalAddressRpc;
    private RpcExcutor<SuccessResult> cancelRpc;
    /**
     * Customer coordinates in degrees; they are converted back to micro-degrees when sent to the
     * server.
     */
    private double customerLng;
    private double customerLat;
    /**
     * Receives the upload task's progress messages and also runs the delayed cleanup after a
     * successful upload.
     */
    private Handler handler = new ActivityHandler(this);
    private String photoPath; // 图片存储路径
    private File pictureFile; // 图片文件
    /**
     * Makes the next fillOrderInfo call show the next-order tip once and then clear this flag.
     */
    private boolean nextOrderPending;
    /**
     * The bundle given to onCreate, kept so initViews can refill the views after they are bound.
     */
    private Bundle savedState;
    /**
     * Becomes true when a phone field already held text before an edit; restoreSavedFields clears
     * it before refilling the mobile field from saved state.
     */
    private boolean searchEnabled;
    /**
     * Id of an address chosen from the history popup; it is sent with the submit and stays null if
     * only the search screen was used.
     */
    private String customerAddressId;
    private String userId;
    private String cityId;
    private int orderTypeStatus;//当前订单的类型状态
    private String shopName;  // 商户名
    /**
     * Consecutive failed walk-route searches; a nonzero distance resets it.
     */
    private int routeRetryCount;
    ArrayList<UserAddressInfo> addressList;
    RouteSearch routeSearch;
    /**
     * 图片目标宽度
     */
    private int picWidth = 150;
    /**
     * 图片目标高度
     */
    private int picHeight = 250;
    /**
     * 是否显示录入提醒
     */
    private boolean showEnterTip = true;
    /**
     * 是否从订单详情跳转过来
     */
    private boolean fromOrderDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent carries micro-degree integers, so for example 31230000 becomes 31.23; a
        // missing extra gives 0.
        shopLat = getIntent().getIntExtra("shopLat", 0) / 1E06;
        shopLng = getIntent().getIntExtra("shopLng", 0) / 1E06;
        shopId = getIntent().getStringExtra("SHOP_ID");
        orderTypeStatus = getIntent().getIntExtra("ORDER_TYPED_STATUS", 0);
        fromOrderDetail = getIntent().getBooleanExtra("is_from_order_detail", false);
        orderIds = getIntent().getStringArrayListExtra("SHOP_ORDER_ID_LIST");
        shopName = getIntent().getStringExtra("shopName");
        // Must come after orderIds is read, because it picks orderId from the head of that list.
        loadCurrentOrderId();
        this.savedState = savedInstanceState;
        cityId = DwdRiderApplication.getInstance().getCityId(this);
        userId = DwdRiderApplication.getInstance().getUserId(this);
        // Converts the dp targets to pixels for this screen; for example, 150 dp at a display
        // density of 2.0 gives 300 px.
        picWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, picWidth, this
                .getResources().getDisplayMetrics());
        picHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                picHeight, this
                .getResources().getDisplayMetrics());
    }

    @SuppressLint("NewApi")
    @AfterViews
    void initViews() {
        titleBar.setTitleText(getString(R.string.dwd_order_enter));
        // 商户名
        shopNameView.setText(TextUtils.isEmpty(shopName) ? getString(R.string.no_name) : shopName);
        setListeners();
        addressAdapter = new AddressSuggestAdapter(getApplicationContext());
        guestPhoneEdit.setAdapter(addressAdapter);
        // Suggestions appear only after at least four characters have been typed.
        guestPhoneEdit.setThreshold(4);
        guestPhoneEdit.setVisibility(View.VISIBLE);
        initRpcExecutors();
        // Restoring must happen before the check below, because restoreSavedFields sets
        // restoredFromState.
        restoreSavedFields();
        if (!restoredFromState) {
            // The order is fetched only on a fresh start; a recreated screen keeps the values
            // restored from the bundle.
            orderInfoRpc.start();
        }
        uploadLoadingLayout.setVisibility(View.GONE);
        spaceFilter(priceEdit, areaCodeEdit);
    }

    void setListeners() {
        // Leaving from the title bar always asks for confirmation, unlike onBackPressed, which
        // skips the dialog when opened from order detail.
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CustomDiaog.showTitledMessageDialog(OrderEnterAcitivity.this, getString(R.string.dwd_back_confirm), getString(R.string
                        .dwd_enter_order_exit_tip), getString(R.string.dwd_back_to_laucher), getString(R.string
                        .dwd_continue_enter), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exitWithResult();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDiaog.dismissDialog();
                    }
                }, true);
            }
        });

        guestAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchAddress();
            }
        });

        guestPhoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit, so searchEnabled turns on only if the field had text
                // before this change; text set into an empty field does not enable it.
                if (s.toString().length() > 0) {
                    searchEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = guestPhoneEdit.getText().toString();
                // The history lookup runs only once the whole text validates as a mobile number,
                // so partial input sends no request.
                if (ValidateUtil.isMobile(phone) && searchEnabled && !recycled) {
                    historicalAddressRpc.start(phone);
                    recycled = false;
                }
            }
        });
        familyPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().length() > 0) {
                    searchEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String areaCode = areaCodeEdit.getText().toString().trim();
                String tel = familyPhoneEdit.getText().toString().trim();
                // The lookup waits for an area code and more than four number digits; for example,
                // area code 010 and number 12345 are sent as "010-12345" if that passes the
                // telephone check.
                if (!TextUtils.isEmpty(areaCode) && tel.length() > 4) {
                    StringBuffer phone = new StringBuffer();
                    phone.append(areaCode).append("-").append(tel);
                    if (ValidateUtil.isTelephone(phone.toString()) && searchEnabled && !recycled) {
                        historicalAddressRpc.start(phone.toString());
                        recycled = false;
                    }
                }
            }
        });
        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: "12.345" has three digits after the dot at index 2,
                // so it is cut to subSequence(0, 5), which is "12.34", and the cursor moves to the
                // end.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    priceEdit.setText(s);
                    priceEdit.setSelection(s.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void initRpcExecutors() {
        orderInfoRpc = new RpcExcutor<OrderInfoResult>(this, 0) {

            @Override
            public retrofit2.Call<OrderInfoResult> excute(Object... args) {
                // Reads orderId when the request runs, so after finishEnter moves the queue this
                // fetches the new head order.
                return rpcApi.getOrderInfo(getCityId(), getRiderUserId(), orderId);
            }

            @Override
            public void onRpcFinish(OrderInfoResult result, Object[] args) {
                onOrderInfoResult(result, args);
            }

            @Override
            public void onRpcException(int type, String code, String msg, Object... args) {
                toast(code, Toast.LENGTH_SHORT);
            }

            void onOrderInfoResult(OrderInfoResult result, Object... args) {
                fillOrderInfo(result);
            }
        };
        distanceRpc = new RpcExcutor<QueryDistributionChargeResult>(this, 0) {

            @Override
            public retrofit2.Call<QueryDistributionChargeResult> excute(Object... args) {
                // args[0] is the walking distance passed by WalkRouteListener; the customer point
                // goes back to micro-degrees, latitude before longitude.
                return rpcApi.getDistributionCharge(getCityId(), getRiderUserId(), orderId, (int) args[0],
                        (int) (customerLat * 1E06), (int) (customerLng * 1E06), null);
            }

            @Override
            public void onRpcFinish(QueryDistributionChargeResult result, Object[] args) {
                onDistanceResult(result, args);
            }

            @Override
            public void onRpcException(int type, String code, String msg, Object... args) {
                toast(code, Toast.LENGTH_SHORT);
            }

            void onDistanceResult(QueryDistributionChargeResult result, Object... args) {
                // The fee comes back in hundredths and is divided by 100 in showDeliveryPrice.
                showDeliveryPrice(result.distributionFee);
            }
        };
        submitRpc = new RpcExcutor<SuccessResult>(this, 0) {

            @Override
            public retrofit2.Call<SuccessResult> excute(Object... args) {
                // distance, the rider's current position, customerAddressId and phoneType are read
                // from fields when the request runs, not from args.
                return rpcApi.fillOrder(getCityId(), getRiderUserId(), orderId, (String) args[0], (int) args[1], (int) args[2], (String) args[3],
                        (int) args[4], (int) args[5], (int) args[6], distance, DwdRiderApplication.currentLat, DwdRiderApplication.currentLng, customerAddressId, phoneType);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object[] args) {
                onSubmitResult(result, args);
            }

            @Override
            public void onRpcException(int type, String code, String msg, Object... args) {
                // Error type 9006 offers a choice: continuing cancels the order through cancelRpc,
                // and editing again only closes the alert.
                if (type == 9006) {
                    customAlert(getString(R.string.dwd_distance_out_of_range_tip), getString(R.string
                            .dwd_operation_continue), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            cancelRpc.start();
                        }
                    }, getString(R.string.dwd_edit_afresh), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, true);
                } else {
                    toast(code, Toast.LENGTH_SHORT);
                }
            }

            void onSubmitResult(SuccessResult result, Object... args) {
                finishEnter(getString(R.string.dwd_enter_success), 0);
            }
        };
        // Looks up a phone number's past addresses; the shop position is sent as the raw
        // micro-degree extras from the intent, not the converted fields.
        historicalAddressRpc = new RpcExcutor<HistoricalAddress>(this) {

            @Override
            public retrofit2.Call<HistoricalAddress> excute(Object... args) {
                return rpcApi.getAddressList(getCityId(), getRiderUserId(), (String) args[0], 3, 0, getIntent().getIntExtra("shopLat", 0), getIntent
                        ().getIntExtra("shopLng", 0));
            }

            @Override
            public void onRpcFinish(HistoricalAddress result, Object[] args) {
                onHistoricalResult(result, args);
            }

            void onHistoricalResult(HistoricalAddress result, Object... args) {
                showHistoricalAddresses(result);
            }
        };
        // Cancels the current order with the rider's position; success is handled by finishEnter
        // with type 1.
        cancelRpc = new RpcExcutor<SuccessResult>(this) {

            @Override
            public retrofit2.Call<SuccessResult> excute(Object... args) {
                return rpcApi.cancelOrderForOutOfBounds(getCityId(), getRiderUserId(), orderId, DwdRiderApplication.currentLat, DwdRiderApplication.currentLng, 89, null, null, 0);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object[] args) {
                onCancelResult(result, args);
            }

            @Override
            public void onRpcException(int type, String code, String msg, Object... args) {
                toast(code, Toast.LENGTH_SHORT);
            }

            void onCancelResult(SuccessResult result, Object... args) {
                finishEnter(getString(R.string.dwd_cancel_success_out_of_range), 1);
            }
        };
        // Only the cancel request is set to show a progress dialog here.
        cancelRpc.setShowProgressDialog(true);
    }

    /**
     * Advances the queue after an order is finished; type 0 means a submit succeeded and type 1
     * means the order was cancelled.
     */
    private void finishEnter(String tip, int type) {
        DwdRiderApplication.getInstance().setCurrentOrderId(null);
        refreshed = true;
        if (orderIds != null && orderIds.size() > 0) {
            // Drops the finished order so the head becomes the next one to enter.
            orderIds.remove(0);
        }
        // A cancel toast shows at once, while a submit toast shows only when the screen is about
        // to close.
        if (type == 1) {
            toast(tip, Toast.LENGTH_SHORT);
        }
        if (orderIds != null && orderIds.size() > 0) {
            nextOrderPending = true;
            loadCurrentOrderId();
            // Clears the form with a placeholder result that is marked editable and triggers the
            // next-order tip, before the real order info arrives from orderInfoRpc.
            OrderInfoResult tmpInfo = new OrderInfoResult();
            tmpInfo.editable = 1;
            fillOrderInfo(tmpInfo);
            orderInfoRpc.start();
        } else {
            if (type == 0) {
                toast(tip, Toast.LENGTH_SHORT);
            }
            exitWithResult();
        }
    }

    @UiThread
    void fillOrderInfo(OrderInfoResult result) {
        // Copies one server result into the form; it is called for fresh orders and for the
        // placeholder from finishEnter.
        distance = result.distance;

        radius = result.radius;
        phoneType = result.phoneType;

        // 修改订单手机类型
        phoneTypeView.setText(phoneType == 0 ? getString(R.string.dwd_change_to_telephone) : getString(R.string
                .dwd_change_to_mobile_phone));

        guestPhoneEdit.setVisibility(phoneType == 0 ? View.VISIBLE : View.GONE);
        guestFamilyPhoneLayout.setVisibility(phoneType != 0 ? View.VISIBLE : View.GONE);

        String custMobile = result.customerMobile;
        if (phoneType == 0) {
            guestPhoneEdit.setText(custMobile);
            guestPhoneEdit.requestFocus();
            guestPhoneEdit.setSelection(TextUtils.isEmpty(custMobile) ? 0 : custMobile
                    .length());
        } else {
            // A landline is stored as "area-number", so "021-12345678" fills "021" and "12345678";
            // a value without "-" leaves both landline fields as they were.
            if (!TextUtils.isEmpty(custMobile) && custMobile.contains("-")) {
                String[] items = custMobile.split("-");
                areaCodeEdit.setText(items[0]);
                familyPhoneEdit.setText(items[1]);
                familyPhoneEdit.requestFocus();
                familyPhoneEdit.setSelection(TextUtils.isEmpty(items[1]) ? 0 : items[1].length());
            }
        }
        // Only the value 1 counts as editable; the address, price, pay toggle and phone-type tab
        // follow this flag.
        editable = (result.editable == 1);
        guestPhoneEdit.setEnabled(editable);
        priceEdit.setEnabled(editable);
        guestAddressLayout.setClickable(editable);
        payStatusToggle.setClickable(editable);
        guestAddressView.setText(result.customerAddress);
        phoneTypeView.setEnabled(editable);
        String price = "";
        // For an editable order that has no customer number yet, a price of 0 or less leaves the
        // field empty; otherwise the price is shown as given.
        if (editable && TextUtils.isEmpty(result.customerMobile)) {
            price = result.price > 0 ? String.valueOf(result.price) : "";
        } else {
            price = String.valueOf(result.price);
        }

        priceEdit.setText(price);

        if (result.payStatus == 1) {
            payStatusToggle.setChecked(true);
            paymentView.setText(alreadyPaidText);
        } else {
            payStatusToggle.setChecked(false);
            paymentView.setText(notPaidText);
        }
        // Upload state comes from the order type status alone, so reloading resets it for each
        // order.
        uploaded = (orderTypeStatus == 10);
        uploadView.setText(uploaded ? getString(R.string.dwd_already_upload) : getString(R.string
                .dwd_upload_picture));
        uploadView.setTextColor(uploaded ? getResources().getColor(R.color.green_color) : getResources().getColor(R
                .color.dwd_orange_white_text_color));
        uploadView.setBackgroundResource(uploaded ? R.drawable.dwd_order_upload_button_success : R.drawable
                .dwd_image_upload);

        // Registered again on each fill, replacing the earlier listener, so setChecked calls made
        // above fire no listener on the first fill.
        payStatusToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                paymentView.setText(checked ? alreadyPaidText : notPaidText);
            }
        });
        // An empty fee from the server is shown as "0".
        String fee = TextUtils.isEmpty(result.fee) ? "0" : result.fee;
        deliveryPriceView.setText(fee);
        // The customer point is replaced only when both coordinates are nonzero; otherwise the
        // previous values stay.
        if (result.customerLat != 0 && result.customerLng != 0) {
            customerLng = result.customerLng / 1E06;
            customerLat = result.customerLat / 1E06;
        }
        if (nextOrderPending) {
            showNextOrderTip(getString(R.string.dwd_please_enter_next_order, orderIds.size()), orderIds.size());
            nextOrderPending = false;
        }
        // Order type status 5 shakes the upload button to draw attention to it.
        if (orderTypeStatus == 5) {
            // 摇晃动画
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dwd_shake);
            uploadView.startAnimation(animation);
        }
    }

    @UiThread
    void showDeliveryPrice(double charge) {
        // Converts hundredths to the displayed unit; for example, 650 is shown as "6.5".
        deliveryPriceView.setText(String.valueOf(charge / 100));
    }

    /**
     * Starts the receipt flow; the tip screen appears first for as long as the
     * "is_ticket_tip_shown" preference is false.
     */
    public void takePic(View v) {
        MobclickAgent.onEvent(this, "take_pic_view");
        if (!SharedPrefUtil.getBoolean(OrderEnterAcitivity.this,
                "is_ticket_tip_shown")) {
            startActivityForResult(new Intent(this, TicketTipActivity_.class), REQUEST_TICKET_TIP);
        } else {
            dismissAddressDialog();
            Intent intent = new Intent(this, SelectPicActivity.class);
            intent.putExtra("PICK_PHOTO", false);
            intent.putExtra("refresh_ticket", true);
            // Request code 10 marks the picture picker; its result is read in onActivityResult.
            startActivityForResult(intent, 10);
        }
    }

    public void submitOrder(View v) {
        // Integer division makes this reject anything under three seconds: 2999 ms gives 2 and is
        // rejected, while 3000 ms gives 3 and is accepted.
        if (((System.currentTimeMillis() - lastSubmitTime) / 1000) <= 2) {
            toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
            return;
        }
        lastSubmitTime = System.currentTimeMillis();
        StringBuilder mobile = new StringBuilder();
        String address = guestAddressView.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String fee = deliveryPriceView.getText().toString().trim();
        int payStatus = payStatusToggle.isChecked() ? 1 : 0;
        // Builds the number in the same form the watchers validate: a plain mobile number, or
        // "area-number" for a landline.
        if (phoneType == 0) {
            mobile.append(guestPhoneEdit.getText().toString().trim());
        } else {
            mobile.append(areaCodeEdit.getText().toString().trim()).append("-").append(familyPhoneEdit.getText().toString().trim());
        }
        double priceDouble = 0;
        // Field checks run only for editable orders; a locked order sends its price only when the
        // text parses as a number, and 0 otherwise.
        if (editable) {
            if (TextUtils.isEmpty(mobile.toString())) {
                toast(getString(R.string.dwd_customer_mobile_not_empty), Toast.LENGTH_SHORT);
                return;
            } else if (phoneType == 0) {
                if (!ValidateUtil.isMobile(mobile.toString())) {
                    toast(getString(R.string.dwd_customer_mobile_error), Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                if (!ValidateUtil.isTelephone(mobile.toString())) {
                    toast(getString(R.string.dwd_customer_mobile_error), Toast.LENGTH_SHORT);
                    return;
                }
            }
            if (TextUtils.isEmpty(address)) {
                toast(getString(R.string.dwd_customer_address_not_empty), Toast.LENGTH_SHORT);
                return;
            } else if (TextUtils.isEmpty(price)) {
                toast(getString(R.string.dwd_order_price_not_empty), Toast.LENGTH_SHORT);
                return;
            } else if (!StringUtil.isNumber(price)) {
                toast(getString(R.string.dwd_order_price_error), Toast.LENGTH_SHORT);
                return;
            }
            priceDouble = Double.valueOf(price);
            if (priceDouble < 0) {
                toast(getString(R.string.dwd_order_price_not_zero), Toast.LENGTH_SHORT);
                return;
            }
        } else if (StringUtil.isNumber(price)) {
            priceDouble = Double.valueOf(price);
        }

        // The photo requirement applies even to non-editable orders.
        if (!uploaded) {
            toast(getString(R.string.dwd_please_upload_picture), Toast.LENGTH_SHORT);
            return;
        }
        double deliveryFee = 0;
        if (!TextUtils.isEmpty(fee) && StringUtil.isNumber(price)) {
            deliveryFee = Double.valueOf(fee);
        }

        // The positional order here must match what submitRpc.excute reads from args. Coordinates
        // go back to micro-degrees and money goes to cents, rounded to the cent: a price of
        // 16.90 is sent as 1690.
        submitRpc.start(address, (int) (customerLng * 1E06), (int) (customerLat * 1E06), mobile.toString(), (int) Math.round(priceDouble * 100), (int) Math.round(deliveryFee * 100), payStatus, customerAddressId);
        // History is saved as soon as the request starts, before its result is known.
        saveCustomerHistory(this, mobile.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A tip-screen result with RESULT_OK is handled here along with the picker, so the
        // REQUEST_TICKET_TIP branch below only sees other result codes.
        if (resultCode == RESULT_OK && (10 == requestCode || REQUEST_TICKET_TIP == requestCode)) {
            if (data != null) {
                photoPath = data.getStringExtra("PHOTO_PATH");
                if (!TextUtils.isEmpty(photoPath)) {
                    Intent intent = new Intent(this, ShowTicketActivity_.class);
                    intent.putExtra("ticket_img_path", photoPath);
                    startActivityForResult(intent, REQUEST_SHOW_TICKET);
                }
            }
        } else if (REQUEST_ADDRESS == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("Address");
                pickedAddress = bundle.getString("UserAddress");
                // The search screen returns degrees as doubles, unlike history items, which are
                // divided by 1E06.
                customerLat = bundle.getDouble("UserLat");
                customerLng = bundle.getDouble("UserLng");
                showProgressDialog("");
                // Starts the walking-route search that recomputes the distance and, through it,
                // the fee.
                calculateWalkDistance();
                guestAddressView.setText(pickedAddress);
                priceEdit.requestFocus();
            }
        } else if (REQUEST_TICKET_TIP == requestCode) {// 小票提醒页面返回
            switch (resultCode) {
                case RESULT_CANCELED: // 取消
                    // 重新选择图片
                    Intent intent = new Intent(this, SelectPicActivity.class);
                    intent.putExtra("PICK_PHOTO", false);
                    startActivityForResult(intent, 10);
                    break;
                // Result code 10032 from the tip screen reopens the preview of the last photo
                // path, if there is one.
                case 10032:// 显示小票
                    if (!TextUtils.isEmpty(photoPath)) {
                        Intent intent1 = new Intent(this, ShowTicketActivity_.class);
                        intent1.putExtra("ticket_img_path", photoPath);
                        startActivityForResult(intent1, REQUEST_SHOW_TICKET);
                    }
                    break;
                default:
                    break;
            }
        } else if (REQUEST_SHOW_TICKET == requestCode) {// 进入显示小票页面请求
            switch (resultCode) {
                case ShowTicketActivity.RESULT_RETAKE:// 编辑发送小票
                    Intent i = new Intent(this, SelectPicActivity.class);
                    i.putExtra("PICK_PHOTO", false);
                    i.putExtra("refresh_ticket", true);
                    startActivityForResult(i, 10);
                    break;
                case ShowTicketActivity.RESULT_UPLOAD://上传
                    if (!TextUtils.isEmpty(photoPath)) {
                        // The photo is decoded and written out as a JPEG file; if decoding gives
                        // null, nothing is uploaded and the screen stays as it is.
                        Bitmap bm = PictureUtil.decodeFile(photoPath);
                        if (bm != null) {
                            pictureFile = FileUtils.createFile(bm, photoPath, Bitmap.CompressFormat.JPEG);
                            uploadFinishIcon.setVisibility(View.GONE);
                            uploadProgress.setVisibility(View.VISIBLE);
                            uploadTextView.setText(uploadingText);
                            uploadPicture();
                        }
                    }
                    break;
                case ShowTicketActivity.RESULT_SHOW_TIP:// 小票提醒
                    Intent tipIntent = new Intent(this, TicketTipActivity_.class);
                    tipIntent.putExtra("jump_from", Constant.SHOW_TICKET_PAGE);
                    startActivityForResult(tipIntent, REQUEST_TICKET_TIP);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads pictureFile together with order and rider parameters; the outcome arrives on handler
     * and is processed by handleUploadMessage.
     */
    private void uploadPicture() {
        if (pictureFile == null) {
            // A missing file shows an error dialog and no request is made.
            CustomDiaog.showTitledMessageDialogCancelable(OrderEnterAcitivity.this, getString(R.string.dwd_tip), getString(R
                            .string.dwd_picture_error), "", getString(R.string.i_know),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDiaog.dismissDialog();
                        }
                    });
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_trans_in);
        uploadLoadingLayout.setVisibility(View.VISIBLE);
        uploadLoadingLayout.startAnimation(animation);
        // Making the overlay clickable and focusable lets it take touches so the form underneath
        // can't be used during the upload.
        uploadLoadingLayout.setFocusable(true);
        uploadLoadingLayout.setClickable(true);
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("userId", DwdRiderApplication.getInstance().getUserId(this));
        paraMap.put("cityId", DwdRiderApplication.getInstance().getCityId(this));
        paraMap.put("imageType", "5");
        paraMap.put("systemCode", "flash");
        paraMap.put("orderCode", String.valueOf(orderId));
        Map<String, Object> fileMap = new HashMap<String, Object>();
        // The file is keyed by the current time in milliseconds, so each attempt uses a new key.
        fileMap.put(String.valueOf(System.currentTimeMillis()), pictureFile);
        UploadTask task = new UploadTask(this, handler, 5);// 支持文件上传
        if (paraMap != null && fileMap != null) {
            task.execute(paraMap, fileMap, UrlConfig.UPLOAD_URL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opened from order detail, back exits at once; otherwise the same confirmation as the
        // title bar is shown.
        if (fromOrderDetail) {
            exitWithResult();
        } else {
            CustomDiaog.showTitledMessageDialog(OrderEnterAcitivity.this, getString(R.string.dwd_back_confirm), getString(R.string
                    .dwd_enter_order_exit_tip), getString(R.string.dwd_back_to_laucher), getString
                    (R.string.dwd_continue_enter), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitWithResult();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDiaog.dismissDialog();
                }
            }, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ISREFRESH", refreshed);
        outState.putInt("RADIUS", radius);
        outState.putDouble("TOLONG", customerLng);
        outState.putDouble("TOLAT", customerLat);
        outState.putString("MOBILE", guestPhoneEdit.getText().toString().trim());
        outState.putString("AREA_CODE", areaCodeEdit.getText().toString().trim());
        outState.putString("FAMILY_PHONE", familyPhoneEdit.getText().toString().trim());
        outState.putDouble("SHOPLAT", shopLat);
        outState.putDouble("SHOPLNG", shopLng);
        outState.putString("SHOPID", shopId);
        outState.putStringArrayList("ORDERIDS", orderIds);
        outState.putString("ADDRESS", guestAddressView.getText().toString().trim());
        outState.putString("PRICES", priceEdit.getText().toString().trim());
        outState.putInt("PAY_STATUS", payStatusToggle.isChecked() ? 1 : 0);
        outState.putString("FEESTR", deliveryPriceView.getText().toString().trim());
        outState.putInt("PHONE_TYPE", phoneType);
        outState.putBoolean("UPLOADED", uploaded);
        outState.putBoolean("EDITABLE", editable);
        outState.putString("orderId", orderId);
        // Always true, so any restored instance blocks the phone-history lookup.
        outState.putBoolean("has_recycle", true);
        outState.putInt("DISTANCE", distance);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        refreshed = savedInstanceState.getBoolean("ISREFRESH");
        radius = savedInstanceState.getInt("RADIUS");

        customerLng = savedInstanceState.getDouble("TOLONG");
        customerLat = savedInstanceState.getDouble("TOLAT");
        shopLat = savedInstanceState.getDouble("SHOPLAT");
        shopLng = savedInstanceState.getDouble("SHOPLNG");
        shopId = savedInstanceState.getString("SHOPID");
        orderIds = savedInstanceState.getStringArrayList("ORDERIDS");

        phoneType = savedInstanceState.getInt("PHONE_TYPE");
        orderId = savedInstanceState.getString("orderId");

        recycled = savedInstanceState.getBoolean("has_recycle");
        distance = savedInstanceState.getInt("DISTANCE");
    }

    /**
     * Finishes the screen, setting an OK result with refresh=true only if some order was
     * completed; otherwise no result is set.
     */
    private void exitWithResult() {
        if (refreshed) {
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @UiThread
    void showHistoricalAddresses(HistoricalAddress result) {

        // The popup is created once per instance, anchored to whichever phone view matches
        // phoneType at that moment, and is reused after a type switch.
        if (addressDialog == null) {
            if (phoneType == 0) {
                addressDialog = new AddressPopupDialog(this, new AddressPickListener(), guestPhoneEdit);
            } else {
                addressDialog = new AddressPopupDialog(this, new AddressPickListener(), guestFamilyPhoneLayout);
            }
        }
        if (addressList != null) {
            // Clears the previous list before replacing it, so an open popup holding the old
            // reference is emptied.
            addressList.clear();
        }
        addressList = result.addressList;
        // An empty or missing result closes the popup; otherwise the keyboard is hidden so the
        // list is visible.
        if (addressList == null || addressList.size() == 0) {
            // 如果历史查询为空，移除身后弹出窗
            addressDialog.close();
        } else {
            // 如果查询历史记录不为空，隐藏键盘
            if (phoneType == 0) {

                KeyboardUtil.hideSoftInput(this, guestPhoneEdit.getWindowToken());
            } else {

                KeyboardUtil.hideSoftInput(this, familyPhoneEdit.getWindowToken());
            }
            addressDialog.setAddressList(addressList);
            addressDialog.show(guestAddressView);
        }
    }

    public void dismissAddressDialog() {
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
    }

    /**
     * Opens the address search with the typed phone, shop point in micro-degrees and radius, and
     * waits for REQUEST_ADDRESS.
     */
    private void openSearchAddress() {
        StringBuffer phone = new StringBuffer();
        if (phoneType == 0) {
            phone.append(guestPhoneEdit.getText().toString().trim());
        } else {
            phone.append(areaCodeEdit.getText().toString().trim()).append
                    ("-").append(familyPhoneEdit.getText().toString().trim());
        }
        Intent intent = new Intent();
        intent.setClass(this, SearchAddressActivity.class);
        Bundle order = new Bundle();
        order.putString("SHOP_ID", shopId);
        order.putString("Phone", phone.toString());
        order.putInt("ShopLng", (int) (shopLng * 1E06));
        order.putInt("ShopLat", (int) (shopLat * 1E06));
        // A radius of 0 from the server is sent as 1000.
        order.putInt("RiderDis", radius == 0 ? 1000 : radius);
        intent.putExtra("Order", order);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    private void calculateWalkDistance() {
        // Clearing this first means a submit made while the search is pending sends a distance of
        // 0.
        distance = 0;
        LatLonPoint shopPoint = new LatLonPoint(shopLat, shopLng);
        LatLonPoint customerPoint = new LatLonPoint(customerLat, customerLng);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(shopPoint, customerPoint);
        if (routeSearch == null) {
            routeSearch = new RouteSearch(this);
        }
        // A fresh listener is set on each call, and the route search object is reused.
        routeSearch.setRouteSearchListener(new WalkRouteListener());
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 1);
        // Runs asynchronously; the result arrives in WalkRouteListener.onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * Makes the head of the queue the current order and records it in the application; an empty or
     * null queue leaves orderId unchanged.
     */
    private void loadCurrentOrderId() {
        if (orderIds != null && orderIds.size() > 0) {
            orderId = orderIds.get(0);
            DwdRiderApplication.getInstance().setCurrentOrderId(orderId);
        }
    }

    /**
     * Refills the form from the onCreate bundle, but only if it holds the MOBILE key written by
     * onSaveInstanceState.
     */
    private void restoreSavedFields() {
        if (savedState != null && savedState.containsKey("MOBILE")) {
            restoredFromState = true;
            phoneType = savedState.getInt("PHONE_TYPE");
            phoneTypeView.setText(phoneType == 0 ? getString(R.string.dwd_change_to_telephone) : getString(R.string
                    .dwd_change_to_mobile_phone));
            guestPhoneEdit.setVisibility(phoneType == 0 ? View.VISIBLE : View.GONE);
            guestFamilyPhoneLayout.setVisibility(phoneType != 0 ? View.VISIBLE : View.GONE);
            editable = savedState.getBoolean("EDITABLE", true);
            guestPhoneEdit.setEnabled(editable);
            priceEdit.setEnabled(editable);
            guestAddressLayout.setClickable(editable);
            payStatusToggle.setClickable(editable);
            phoneTypeView.setEnabled(editable);
            uploaded = savedState.getBoolean("UPLOADED");
            if (uploaded) {
                uploadView.setText(getString(R.string.dwd_already_upload));
                uploadView.setTextColor(getResources().getColor(R.color.green_color));
                uploadView.setBackgroundResource(R.drawable.dwd_order_upload_button_success);
            }
            // Fields already holding text are left alone; searchEnabled is cleared so refilling
            // the empty mobile field doesn't enable the lookup.
            if (TextUtils.isEmpty(guestPhoneEdit.getText().toString())) {
                searchEnabled = false;
                guestPhoneEdit.setText(savedState.getString("MOBILE"));
            }

            if (TextUtils.isEmpty(areaCodeEdit.getText().toString())) {
                areaCodeEdit.setText(savedState.getString("AREA_CODE"));
            }

            if (TextUtils.isEmpty(familyPhoneEdit.getText().toString())) {
                familyPhoneEdit.setText(savedState.getString("FAMILY_PHONE"));
            }

            if (TextUtils.isEmpty(guestAddressView.getText().toString())) {
                guestAddressView.setText(savedState.getString("ADDRESS"));
            }
            if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                priceEdit.setText(savedState.getString("PRICES"));
            }
            // Sets the toggle and its label together, because the change listener is only attached
            // in fillOrderInfo.
            if (savedState.getInt("PAY_STATUS") == 1) {
                payStatusToggle.setChecked(true);
                paymentView.setText(alreadyPaidText);
            } else {
                payStatusToggle.setChecked(false);
                paymentView.setText(notPaidText);
            }
            deliveryPriceView.setText(savedState.getString("FEESTR"));
        }
    }

    /**
     * Static, and holding only a weak reference, so queued upload messages don't keep a finished
     * activity alive; a message that arrives after collection is dropped.
     */
    static class ActivityHandler extends Handler {

        WeakReference<OrderEnterAcitivity> activityRef;

        ActivityHandler(OrderEnterAcitivity activity) {
            activityRef = new WeakReference<OrderEnterAcitivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderEnterAcitivity activity = activityRef.get();
            if (activity != null) {
                activity.handleUploadMessage(msg);
            }
        }
    }

    /**
     * Only messages with arg1 == 101 are handled, and obj must be the Boolean success flag.
     */
    private void handleUploadMessage(Message msg) {
        if (msg.arg1 == 101) {
            boolean success = (boolean) msg.obj;
            if (success) {
                uploaded = true;
                uploadFinishIcon.setVisibility(View.VISIBLE);
                uploadProgress.setVisibility(View.INVISIBLE);
                uploadTextView.setText(uploadSuccessText);
                // Stores the photo's folder once, if not already saved; for example, "/a/b/c.jpg"
                // gives "/a/b/".
                String temp = SharedPrefUtil.getString(this, "upload_pic");
                if (TextUtils.isEmpty(temp)) {
                    temp = photoPath.substring(0, photoPath.lastIndexOf("/") + 1);
                    if (!TextUtils.isEmpty(temp)) {
                        SharedPrefUtil.putString(this, "upload_pic", temp);
                    }
                }
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.upload_from_to_finish);
                AlphaAnimation am = new AlphaAnimation(0.0f, 1.0f);
                am.setDuration(500);
                uploadFinishIcon.startAnimation(animation);
                uploadTextView.startAnimation(am);
                final Animation offAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_trans_out);
                // After 600 ms the overlay fades out, the upload button shows the uploaded state,
                // and the photo is moved into a subfolder and renamed to the order id with a .png
                // suffix.
                handler.postDelayed(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        uploadLoadingLayout.startAnimation(offAnimation);
                        uploadLoadingLayout.setVisibility(View.GONE);
                        uploadView.setText(uploaded ? getString(R.string
                                .dwd_already_upload) : getString(R.string.dwd_upload_picture));
                        uploadFinishIcon.setVisibility(View.GONE);
                        if (uploaded) {
                            uploadView.setTextColor(uploaded ? getResources().getColor
                                    (R.color.green_color) : getResources().getColor(R.color.orange_color));
                            uploadView.setBackgroundResource(uploaded ?
                                    R.drawable.dwd_order_upload_button_success : R.drawable.title_bar_btn_orange_selector);
                        }
                        // 重命名图片命名为订单id
                        if (!TextUtils.isEmpty(photoPath)) {
                            File file = new File(photoPath);
                            String newPath = StringUtils
                                    .getFileDir(photoPath)
                                    + File.separator
                                    + DirUtil.getSubDirName();
                            File newFile = new File(newPath);
                            if (!newFile.exists()) {
                                newFile.mkdirs();
                            }
                            if (file.exists()) {
                                // The new path is the folder from StringUtils.getFileDir, then
                                // DirUtil.getSubDirName, then orderId + ".png"; the target folder
                                // is created first if needed.
                                file.renameTo(new File(newFile
                                        + File.separator + orderId
                                        + ".png"));
                            }
                            pictureFile = null;
                        }
                    }
                }, 600);
            } else {
                // 上传失败
                customAlert(getString(R.string.dwd_upload_picture_again), getString(R
                        .string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        uploadPicture();
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        uploadLoadingLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(photoPath)) {
                            FileUtils.deleteFile(photoPath);
                            pictureFile = null;
                        }
                    }
                }, true);
            }
        }
    }

    // 修改订单手机类型
    public void changePhoneType(View v) {
        // Switching to landline prefills the cached area code and clears the number; switching
        // back clears the mobile field.
        if (phoneType == 0) {
            phoneTypeView.setText(getString(R.string.dwd_change_to_mobile_phone));
            phoneType = 1;
            // This local variable shadows the cityId field and holds the cached area code, not the
            // city id.
            String cityId = getSavedCityId();
            areaCodeEdit.setText(cityId);
            guestPhoneEdit.setVisibility(View.GONE);
            guestFamilyPhoneLayout.setVisibility(View.VISIBLE);
            areaCodeEdit.setText(cityId);
            familyPhoneEdit.setText("");
            familyPhoneEdit.requestFocus();
        } else {
            guestFamilyPhoneLayout.setVisibility(View.GONE);
            guestPhoneEdit.setVisibility(View.VISIBLE);
            phoneTypeView.setText(getString(R.string.dwd_change_to_telephone));
            phoneType = 0;
            guestPhoneEdit.setText("");
            guestPhoneEdit.requestFocus();
        }
    }

    @UiThread
    void showNextOrderTip(String tip, int leftSize) {
        if (showEnterTip) {
            showEnterTip = false;
            CustomDiaog.showTitledMessageDialogCancelable(OrderEnterAcitivity.this, getString(R.string.dwd_order_enter_dialog_title), getString(R.string
                    .dwd_order_enter_dialog_tip, leftSize), getString(R.string.dwd_not_enter_yet), getString(R.string
                    .dwd_continue_enter), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomDiaog.dismissDialog();
                    exitWithResult();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomDiaog.dismissDialog();
                }
            });
        }
        enterResultView.setText(tip);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_trans_in);
        enterResultLayout.startAnimation(anim);
        enterResultLayout.setVisibility(View.VISIBLE);
        enterResultLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_trans_out);
                enterResultLayout.startAnimation(anim);
                enterResultLayout.setVisibility(View.GONE);
            }
        }, 3000l);
    }

    /**
     * Handles a tap on a history popup row; index points into addressList, whose coordinates are
     * micro-degrees.
     */
    class AddressPickListener implements AddressPopupDialog.OnAddressItemClickListener {

        @Override
        public void onClick(int index) {
            UserAddressInfo item = addressList.get(index);
            pickedAddress = item.addr;
            customerLat = item.lat / 1E06;
            customerLng = item.lng / 1E06;
            // Only this path sets customerAddressId, which is then sent with the submit.
            customerAddressId = item.id;
            calculateWalkDistance();
            guestAddressView.setText(pickedAddress);
            // 将焦点移动到价格处
            priceEdit.requestFocus();
        }
    }

    /**
     * 获取缓存的区号
     */
    private String getSavedCityId() {
        // The area code is cached per city under "CITY_ID" plus the city id; a missing value
        // becomes an empty string.
        String codeKey = "CITY_ID" + getCityId();
        String cityIdCache = SharedPrefUtil.getString(this, codeKey);
        if (TextUtils.isEmpty(cityIdCache)) {
            cityIdCache = "";
        }
        return cityIdCache;
    }

    /**
     * Loads the city id from the application only when the cached value is empty.
     */
    private String getCityId() {
        if (TextUtils.isEmpty(cityId)) {
            cityId = DwdRiderApplication.getInstance().getCityId(this);
        }
        return cityId;
    }

    /**
     * Loads the user id from the application only when the cached value is empty.
     */
    private String getRiderUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = DwdRiderApplication.getInstance().getUserId(this);
        }
        return userId;
    }

    /**
     * Only the walk callback does any work; the bus, drive and ride callbacks are empty.
     */
    class WalkRouteListener implements RouteSearch.OnRouteSearchListener {

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        }

        /**
         * Only result code 1000 with at least one path counts as a walk distance; the first path's
         * length is used. Any other outcome sets distance to 0.
         */
        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
            if (errorCode == 1000) {
                if (walkRouteResult != null && walkRouteResult.getPaths() != null && walkRouteResult.getPaths().size() > 0) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    distance = (int) walkPath.getDistance();
                } else {
                    distance = 0;
                }
            } else {
                distance = 0;
            }
            // Counted before the check, so a failure chain makes at most three searches; because
            // only success resets it, later failures get no retry until a search succeeds.
            routeRetryCount++;
            if (distance != 0) {
                routeRetryCount = 0;
                // A nonzero distance triggers the fee query, with the distance passed as args[0].
                distanceRpc.start(distance);
            } else {
                // 如果失败重新拉取
                if (routeRetryCount < 3) {
                    calculateWalkDistance();
                }
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        }
    }

    /**
     * 保存用户历史
     *
     * @param phoneNum 电话号码
     */
    public void saveCustomerHistory(Context context, String phoneNum) {
        // Counts how often each phone number is submitted: a new number is stored with count 1,
        // and a known one has its stored count increased by one.
        if (!TextUtils.isEmpty(phoneNum)) {
            String cityId = DwdRiderApplication.getInstance().getCityId(this);
            CustomerInfo customerInfo = new CustomerInfo();
            customerInfo.phone = phoneNum;
            // A user id or city id that isn't numeric makes Integer.valueOf throw
            // NumberFormatException, which the SQLException handler below does not catch.
            customerInfo.riderId = Integer.valueOf(DwdRiderApplication.getInstance().getUserId(context));
            customerInfo.cityId = Integer.valueOf(cityId);
            customerInfo.count = 1;
            try {
                Dao<CustomerInfo, Integer> customerInfoDao = DataBaseHelper
                        .getHelper(context).getCustomerInfoDao();
                final CustomerInfoDao customerDao = new CustomerInfoDao();
                // Looks up the stored record by phone number only, so the rider and city ids built
                // above are used only when the number is new.
                final CustomerInfo result = customerDao.findCustomerInfo(
                        customerInfoDao, customerInfo.phone);
                if (result == null) {
                    customerDao.addCustomerInfo(customerInfoDao, customerInfo);
                } else {
                    result.count += 1;
                    customerDao.updateCustomerInfo(customerInfoDao, result);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
