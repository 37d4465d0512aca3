package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.NewCapacityDialog;
import com.weldaro.rider.model.CapacityDetail;
import com.weldaro.rider.model.DeliveryCapacity;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Lists the rider's owned credentials and the ones still open to apply for, all from one fetch.
 * The view fields are filled by DeliveryCapacityActivity_, so launch that subclass; this base
 * class alone leaves them null.
 */
public class DeliveryCapacityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Status codes compared against CapacityDetail.capacityStatus. A status other than PENDING,
     * AUDITING or FAILED (PASSED included) only sets the status text and keeps whatever style and
     * listener an earlier bind left.
     */
    public static final int STATUS_PENDING = 0;// 未审核
    public static final int STATUS_PASSED = 100; // 通过
    public static final int STATUS_FAILED = 99; // 不通过
    public static final int STATUS_AUDITING = 5; // 审核中
    TitleBar titleBar;
    View ownedCapacityView;
    View healthCertificateItem;
    View driverLicenseItem;
    View drivingLicenseItem;
    TextView capacityTipText;
    View availableCapacityView;
    RelativeLayout availableHealthCertificateLayout;
    RelativeLayout availableDriverLicenseLayout;
    RelativeLayout availableDrivingLicenseLayout;
    TextView healthCertificateStatusText;
    TextView driverLicenseStatusText;
    TextView drivingLicenseStatusText;
    View noAvailableCapacityView;
    /**
     * Set in initViews and used as the padding of the PENDING status button. Static, so the last
     * activity to run initViews sets them for all instances.
     */
    private static int verticalPadding;
    private static int horizontalPadding;
    private RpcExcutor<DeliveryCapacity> capacityRpc;
    private NewCapacityDialog capacityDialog;
    /**
     * Paired with capacityType: a capacity_type extra asks for the dialog once, after the next
     * successful fetch.
     */
    private boolean hasPendingCapacityType = false;
    private int capacityType;

    /**
     * Runs from DeliveryCapacityActivity_.onViewChanged, after the view fields are bound; the
     * click listeners below need those fields to be non-null.
     */
    void initViews() {
        verticalPadding = DisplayUtil.dip2px(this, 5f);
        horizontalPadding = DisplayUtil.dip2px(this, 10f);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        healthCertificateItem.setOnClickListener(this);
        driverLicenseItem.setOnClickListener(this);
        drivingLicenseItem.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRpc();
        Intent intent = getIntent();
        if (intent != null) {
            // The launch intent is routed through onNewIntent so it reads extras the same way as a
            // relaunch of a reused instance.
            onNewIntent(intent);
        } else {
            capacityRpc.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CNLog.d("DeliveryCapacityActivity.onNewIntent");
        if (intent != null && intent.hasExtra("capacity_type")) {
            hasPendingCapacityType = true;
            // Defaults to 0. Only values above 0 open the dialog, so a missing or zero value just
            // refreshes.
            capacityType = StringUtils.getIntExtra(intent, "capacity_type", 0);
        }
        capacityRpc.start();
    }

    private void initRpc() {
        capacityRpc = new RpcExcutor<DeliveryCapacity>(this, 0) {

            @Override
            public void onRpcFinish(DeliveryCapacity result, Object[] exParams) {
                handleCapacity(result, exParams);
            }

            @Override
            public Call<DeliveryCapacity> excute(Object... params) {
                return rpcApi.getDeliveryCapacity(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            // A null result returns before the flag is cleared, so a pending dialog waits for the
            // next successful fetch and the views keep their last state.
            public void handleCapacity(DeliveryCapacity result, Object... exParams) {
                super.onRpcFinish(result, exParams);
                if (result == null) {
                    return;
                }
                bindCapacity(result);
                // The flag is cleared after showing, so later refreshes of the same instance do
                // not reopen the dialog.
                if (capacityType > 0 && hasPendingCapacityType) {
                    showCapacityDialog(capacityType);
                    hasPendingCapacityType = false;
                }
            }

            @Override
            public void onRpcException(int errorCode, String message, String origMessage,
                                          Object... exParams) {
                super.onRpcException(errorCode, message, origMessage, exParams);
                DeliveryCapacityActivity.this.toast(message);
            }
        };
    }


    /**
     * Rebinds the whole screen from one response and can run many times. Each item is hidden first
     * and shown again only if the response has it, so a shorter list hides stale entries.
     */
    private void bindCapacity(DeliveryCapacity capacity) {
        if (capacity == null) {
            return;
        }
        if (capacity.ownedCapacity != null && capacity.ownedCapacity.size() > 0) {
            ownedCapacityView.setVisibility(View.VISIBLE);
            healthCertificateItem.setVisibility(View.GONE);
            driverLicenseItem.setVisibility(View.GONE);
            drivingLicenseItem.setVisibility(View.GONE);
            // Type 1 maps to the health certificate, 2 to the driver license and 3 to the driving
            // license. Other types are ignored. With duplicate types, the last entry decides the
            // status text and style.
            for (CapacityDetail credential : capacity.ownedCapacity) {
                if (credential.capacityType == 1) {
                    healthCertificateItem.setVisibility(View.VISIBLE);
                } else if (credential.capacityType == 2) {
                    driverLicenseItem.setVisibility(View.VISIBLE);
                } else if (credential.capacityType == 3) {
                    drivingLicenseItem.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ownedCapacityView.setVisibility(View.GONE);
        }
        // A null or empty capacityDesc hides the tip instead of showing a blank line.
        if (TextUtils.isEmpty(capacity.capacityDesc)) {
            capacityTipText.setVisibility(View.GONE);
        } else {
            capacityTipText.setVisibility(View.VISIBLE);
            capacityTipText.setText(capacity.capacityDesc);
        }
        // A null or empty list shows the "no available capacity" placeholder instead of the list.
        if (capacity.availableCapacity != null && capacity.availableCapacity.size() > 0) {
            availableCapacityView.setVisibility(View.VISIBLE);
            noAvailableCapacityView.setVisibility(View.GONE);
            availableHealthCertificateLayout.setVisibility(View.GONE);
            availableDriverLicenseLayout.setVisibility(View.GONE);
            availableDrivingLicenseLayout.setVisibility(View.GONE);
            for (CapacityDetail credential : capacity.availableCapacity) {
                if (credential.capacityType == 1) {
                    availableHealthCertificateLayout.setVisibility(View.VISIBLE);
                    healthCertificateStatusText.setText(credential.capacityStatusDesc);
                    // The same TextView is reused across binds, so every branch resets its
                    // drawables, color, background and padding rather than relying on the layout
                    // defaults.
                    if (credential.capacityStatus == STATUS_PENDING) {
                        // PENDING: styled as an orange button. A tap logs an analytics event and
                        // opens the upload screen.
                        healthCertificateStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        healthCertificateStatusText.setTextColor(getResources().getColor(R.color.c1_dwd));
                        healthCertificateStatusText.setBackgroundResource(R.drawable.title_bar_btn_orange_selector);
                        healthCertificateStatusText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        healthCertificateStatusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(DeliveryCapacityActivity.this, "my_ability_upload_health_certificate");
                                Intent intent = new Intent();
                                intent.setClass(DeliveryCapacityActivity.this, HealthCardActivity_.class);
                                FlashWeexManager.getInstance().startActivity(DeliveryCapacityActivity.this, intent);
                            }
                        });
                    } else if (credential.capacityStatus == STATUS_AUDITING) {
                        // AUDITING: plain gray text. setClickable(false) comes after any earlier
                        // setOnClickListener, so a listener from an earlier bind stays but no
                        // longer fires.
                        healthCertificateStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        healthCertificateStatusText.setTextColor(getResources().getColor(R.color.dark_gray_color));
                        healthCertificateStatusText.setBackgroundResource(0);
                        healthCertificateStatusText.setPadding(0, 0, 0, 0);
                        healthCertificateStatusText.setClickable(false);
                    } else if (credential.capacityStatus == STATUS_FAILED) {
                        // FAILED: gray text with an arrow. A tap opens the failure details screen,
                        // with no analytics event.
                        healthCertificateStatusText.setBackgroundResource(0);
                        healthCertificateStatusText.setPadding(0, 0, 0, 0);
                        healthCertificateStatusText.setTextColor(getResources().getColor(R.color.dark_gray_color));
                        healthCertificateStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bounty_list_arrow, 0);
                        healthCertificateStatusText.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 5f));
                        healthCertificateStatusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(DeliveryCapacityActivity.this, HealthFailActivity_.class);
                                FlashWeexManager.getInstance().startActivity(DeliveryCapacityActivity.this, intent);
                            }
                        });
                    }
                } else if (credential.capacityType == 2) {
                    // Same three states as the health certificate; PENDING opens
                    // DriverCardActivity_ and FAILED opens DriverFailActivity_.
                    availableDriverLicenseLayout.setVisibility(View.VISIBLE);
                    driverLicenseStatusText.setText(credential.capacityStatusDesc);
                    if (credential.capacityStatus == STATUS_PENDING) {
                        driverLicenseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        driverLicenseStatusText.setTextColor(getResources().getColor(R.color.c1_dwd));
                        driverLicenseStatusText.setBackgroundResource(R.drawable.title_bar_btn_orange_selector);
                        driverLicenseStatusText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        driverLicenseStatusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(DeliveryCapacityActivity.this, "my_ability_upload_drivers_license");
                                Intent intent = new Intent();
                                intent.setClass(DeliveryCapacityActivity.this, DriverCardActivity_.class);
                                FlashWeexManager.getInstance().startActivity(DeliveryCapacityActivity.this, intent);
                            }
                        });
                    } else if (credential.capacityStatus == STATUS_AUDITING) {
                        driverLicenseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        driverLicenseStatusText.setBackgroundResource(0);
                        driverLicenseStatusText.setPadding(0, 0, 0, 0);
                        driverLicenseStatusText.setTextColor(getResources().getColor(R.color.dark_gray_color));
                        driverLicenseStatusText.setClickable(false);
                    } else if (credential.capacityStatus == STATUS_FAILED) {
                        driverLicenseStatusText.setBackgroundResource(0);
                        driverLicenseStatusText.setPadding(0, 0, 0, 0);
                        driverLicenseStatusText.setTextColor(getResources().getColor(R.color.dark_gray_color));
                        driverLicenseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bounty_list_arrow, 0);
                        driverLicenseStatusText.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 5f));
                        driverLicenseStatusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(DeliveryCapacityActivity.this, DriverFailActivity_.class);
                                FlashWeexManager.getInstance().startActivity(DeliveryCapacityActivity.this, intent);
                            }
                        });
                    }
                } else if (credential.capacityType == 3) {
                    // Same three states; PENDING opens CarCardActivity_ and FAILED opens
                    // CarFailActivity_.
                    availableDrivingLicenseLayout.setVisibility(View.VISIBLE);
                    drivingLicenseStatusText.setText(credential.capacityStatusDesc);
                    if (credential.capacityStatus == STATUS_PENDING) {
                        drivingLicenseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        drivingLicenseStatusText.setTextColor(getResources().getColor(R.color.c1_dwd));
                        drivingLicenseStatusText.setBackgroundResource(R.drawable.title_bar_btn_orange_selector);
                        drivingLicenseStatusText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        drivingLicenseStatusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(DeliveryCapacityActivity.this, "my_ability_upload_driving_license");
                                Intent intent = new Intent();
                                intent.setClass(DeliveryCapacityActivity.this, CarCardActivity_.class);
                                FlashWeexManager.getInstance().startActivity(DeliveryCapacityActivity.this, intent);
                            }
                        });
                    } else if (credential.capacityStatus == STATUS_AUDITING) {
                        drivingLicenseStatusText.setBackgroundResource(0);
                        drivingLicenseStatusText.setPadding(0, 0, 0, 0);
                        drivingLicenseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        drivingLicenseStatusText.setTextColor(getResources().getColor(R.color.dark_gray_color));
                        drivingLicenseStatusText.setClickable(false);
                    } else if (credential.capacityStatus == STATUS_FAILED) {
                        drivingLicenseStatusText.setBackgroundResource(0);
                        drivingLicenseStatusText.setPadding(0, 0, 0, 0);
                        drivingLicenseStatusText.setTextColor(getResources().getColor(R.color.dark_gray_color));
                        drivingLicenseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bounty_list_arrow, 0);
                        drivingLicenseStatusText.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 5f));
                        drivingLicenseStatusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(DeliveryCapacityActivity.this, CarFailActivity_.class);
                                FlashWeexManager.getInstance().startActivity(DeliveryCapacityActivity.this, intent);
                            }
                        });
                    }
                }
            }
        } else {
            availableCapacityView.setVisibility(View.GONE);
            noAvailableCapacityView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once and reused, so repeated requests never stack dialogs. The list
     * always holds exactly the one requested type.
     */
    private void showCapacityDialog(int capacityType) {
        ArrayList<Integer> types = new ArrayList<>();
        types.add(capacityType);
        if (types.size() > 0) {
            // Owner activity is set only at creation, which is enough because the dialog is tied
            // to this instance.
            if (capacityDialog == null) {
                capacityDialog = new NewCapacityDialog(
                        DeliveryCapacityActivity.this);
                capacityDialog.setOwnerActivity(DeliveryCapacityActivity.this);
            }
            capacityDialog.a(types);
            capacityDialog.show();
            capacityDialog.a();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the owned-credential items register this listener; each one reopens its upload
        // screen.
        switch (view.getId()) {
            case R.id.dwd_health_certificate_item:
                startHealthCardActivity();
                break;
            case R.id.dwd_driver_license_item:
                startDriverCardActivity();
                break;
            case R.id.dwd_driving_license_item:
                startCarCardActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Starts go through FlashWeexManager rather than a plain startActivity, like every navigation
     * on this screen.
     */
    private void startHealthCardActivity() {
        Intent intent = new Intent(this, HealthCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    private void startDriverCardActivity() {
        Intent intent = new Intent(this, DriverCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    private void startCarCardActivity() {
        Intent intent = new Intent(this, CarCardActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }
}
