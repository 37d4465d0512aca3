/*
 * Lets a rider whose account is bound to another phone number choose between logging in with the
 * old number and rebinding to the current one. onCreate gives the activity a RiderInfoApiManager
 * through the members injector and sets it up, then fills the views from two serializable extras
 * that start() puts on the intent. Tapping the old-number text runs logout(), which opens the
 * login screen and finishes this one. Tapping the new-number text sends the change-equipment info
 * through the same manager; on success the launcher opens, and on failure an alert or toast
 * appears depending on the error code.
 */
package com.weldaro.rider.activity.auth.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.ChangeEquipmentInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.UserOldInfoBean;
import com.weldaro.rider.model.request.rider_info.LogOutParams;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.api.RpcApi;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public class ChangeEquipmentActivity extends BaseActivity implements View.OnClickListener{

    public static final String EXTRA_CHANGE_EQUIPMENT_INFO = "changeEquipmentInfo" ;
    public static final String EXTRA_USER_OLD_INFO = "userOldInfoBean" ;
    private ImageView ivGoBack;
    private TextView tvSystemInfo;
    private TextView tvUserOldPhone;
    private TextView tvUserNewPhone;
    private ChangeEquipmentInfo changeEquipmentInfo;
    private UserOldInfoBean userOldInfoBean;
    private String token = "";
    @Inject
    RiderInfoApiManager riderInfoApiManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing injects this screen (a plain BaseActivity), so the manager that logout and the
        // rebind use is made here with the rider API, city and rider, as IdentityAuthActivity does.
        ChangeEquipmentActivity_MembersInjector.create(RiderInfoApiManager::new).injectMembers(this);
        // The API, city id and rider id must be set before execute() runs in logout() or on the
        // rebind tap, so this setup happens before any listener is attached.
        riderInfoApiManager.setFlashRpcApi(ApiClient.createApi(RpcApi.class))
                .setCityId(DwdRiderApplication.getInstance().getCityId())
                .setRiderId(DwdRiderApplication.getInstance().getRiderId());
        setContentView(R.layout.activity_change_equipment);
        // Order matters: initViews must run before initData, which writes into the text views, and
        // listeners are attached only after the views are found.
        initEmpty();
        initViews();
        initData();
        initListeners();
    }
    public void initEmpty(){}
    public void initViews(){
        ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
        tvSystemInfo = (TextView) findViewById(R.id.tv_system_info);
        tvUserOldPhone = (TextView) findViewById(R.id.tv_user_old_phone);
        tvUserNewPhone = (TextView) findViewById(R.id.tv_user_new_phone);
    }
    public void initData(){
        // token holds the application's current mobile number, not an auth token; its last four
        // digits label the rebind option.
        token = DwdRiderApplication.getInstance().getMobile();
        Intent intent = getIntent();
        if (intent != null) {
            changeEquipmentInfo = (ChangeEquipmentInfo) intent.getSerializableExtra(EXTRA_CHANGE_EQUIPMENT_INFO);
            userOldInfoBean = (UserOldInfoBean) intent.getSerializableExtra(EXTRA_USER_OLD_INFO);
            // Both extras are needed to build the texts. If either is missing, the views keep
            // their layout text, but the click handlers are still attached.
            if (changeEquipmentInfo != null && userOldInfoBean != null){
                String oldPhone = userOldInfoBean.getOldPhone();
                tvSystemInfo.setText(userOldInfoBean.getRiderName() + "(" + userOldInfoBean.getIdCard() + ")的账号已绑定手机号 "+oldPhone);
                // The tail shown is the last four characters, so a number ending in 5678 gives
                // "尾号5678". Both numbers must have at least four characters, or substring throws.
                tvUserOldPhone.setText("使用原手机号(尾号" + oldPhone.substring(oldPhone.length() - 4) + ")登录");
                tvUserNewPhone.setText("换绑新手机号(尾号" + token.substring(token.length() - 4) + ")并登录");
            }
        }else{
            // This toast appears only when there is no intent at all; missing extras on an
            // existing intent produce no message.
            Toast.makeText(this,"数据异常，请重试!",Toast.LENGTH_SHORT).show();
        }
    }
    public void initListeners(){
        ivGoBack.setOnClickListener(this);
        tvUserOldPhone.setOnClickListener(this);
        tvUserNewPhone.setOnClickListener(this);
    }

    /**
     * The two objects travel as Serializable extras under the same keys that initData reads back
     * with getSerializableExtra.
     */
    public static void start(Context context, ChangeEquipmentInfo info,UserOldInfoBean userOldInfoBean) {
        Intent intent = new Intent(context, ChangeEquipmentActivity.class);
        intent.putExtra(EXTRA_CHANGE_EQUIPMENT_INFO, info);
        intent.putExtra(EXTRA_USER_OLD_INFO, userOldInfoBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_go_back:
                this.finish();
                break;
            case R.id.tv_user_old_phone:
                logout();
                break;
            case R.id.tv_user_new_phone:
                if(riderInfoApiManager == null){
                    riderInfoApiManager = new RiderInfoApiManager();
                }
                // Sends changeEquipmentInfo under the verify-face-status executor. A success
                // starts the launcher but does not finish this screen.
                riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_GET_VERIFY_FACE_STATUS,changeEquipmentInfo, new ApiListener<SuccessResult>() {

                    public void onSuccess(SuccessResult successResult, Object... extras) {
                        Intent intent = new Intent(ChangeEquipmentActivity.this, LauncherActivity_.class);
                        ChangeEquipmentActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onRpcFinish(SuccessResult response, Object[] extras) {
                        // Completion is routed to onSuccess, so the launcher opens once the RPC
                        // finishes.
                        onSuccess(response, extras);
                    }

                    @Override
                    public void onRpcException(int code, String errorMsg, String detail, Object... extras) {
                        // For 9007, errorMsg is read as "title|message". The pipe is escaped
                        // because split takes a regex. "A|B" shows an alert titled A with text B,
                        // while a message without exactly one pipe shows nothing. Closing the
                        // alert finishes the screen.
                        if (code == 9007) {
                            String[] strings = errorMsg.split("\\|");
                            if (strings != null && strings.length == 2) {
                                customAlert(strings[0], strings[1], ChangeEquipmentActivity.this.getString(R.string.i_know), view -> onConfirm(view),null,null, true);
                            }
                        } else if(code == 10005 || code == 10007 || code == 10008){
                            customAlert("人脸识别未通过", errorMsg, ChangeEquipmentActivity.this.getString(R.string.i_know), view -> onCancel(view),null,null, true);
                        }else {
                            toast(errorMsg);
                        }
                    }
                    private void onConfirm(View view) {
                        dismissAlertDialog();
                        ChangeEquipmentActivity.this.finish();
                    }
                    private void onCancel(View view) {
                        dismissAlertDialog();
                        ChangeEquipmentActivity.this.finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sends the device IMEI and the application's static lat/lng. On success it logs the "Logout"
     * analytics event, opens the login screen with isLogin set to false, and finishes this
     * activity.
     */
    private void logout() {
        LogOutParams params = new LogOutParams();
        params.imei = DwdRiderApplication.getInstance().getImei();
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_LOGOUT, params, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult response, Object[] extras) {
                // As with the rebind call, completion is routed to onSuccess.
                onSuccess(response, extras);
            }

            public void onSuccess(SuccessResult successResult, Object... extras) {
                MobclickAgent.onEvent(ChangeEquipmentActivity.this, "Logout");
                Intent intent = new Intent(ChangeEquipmentActivity.this, CNLoginActivity.class);
                intent.putExtra("isLogin", false);
                startActivity(intent);
                ChangeEquipmentActivity.this.finish();
            }

            @Override
            public void onRpcException(int code, String errorMsg, String detail, Object... extras) {
                // 10013 shows a two-button alert with errorMsg as its text. The first button
                // opens the launcher asking it to refresh the order list, and cancel only
                // dismisses. This screen stays open in both cases.
                if (code == 10013) {
                    customAlert(errorMsg, "去查看", view -> onGoToLauncher(view),
                        ChangeEquipmentActivity.this.getString(R.string.cancel), view -> onDismiss(view), true);
                } else {
                    toast(errorMsg);
                }
            }
            private void onGoToLauncher(View view) {
                Intent intent = new Intent();
                intent.setClass(ChangeEquipmentActivity.this, LauncherActivity_.class);
                intent.putExtra("refresh", true);
                intent.putExtra("jump_action", "refresh_order_list");
                ChangeEquipmentActivity.this.startActivity(intent);
                dismissAlertDialog();
            }
            private void onDismiss(View view) {
                dismissAlertDialog();
            }
        });
    }
}
