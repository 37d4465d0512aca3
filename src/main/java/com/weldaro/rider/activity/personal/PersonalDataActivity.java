/*
 * Shows a rider's profile (level, masked phone, trading area and an identity-change entry) from a
 * RiderInfo passed in the launching intent, and lets the rider change the phone, trading area or
 * identity. initViews binds the data, builds two RpcExcutor instances and wires the tab clicks.
 * The trading-area flow goes from onClick to SelectDistrictActivity_ (request 1000), then to
 * onActivityResult and tradeAreaRpc, whose success updates the label and sets RESULT_OK for the
 * caller. A rejection with code 9009 offers cityRpc, whose success reopens the district picker
 * under the same request code, so the flow loops back. Identity changes return through request
 * 10021 and close this screen with a result.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;

import org.androidannotations.annotations.AfterViews;

import retrofit2.Call;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.dwd_personal_data)
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.dwd_my_level_text)
    TextView levelText;

    @ViewById(R.id.dwd_my_phone_text)
    TextView phoneText;

    @ViewById(R.id.dwd_my_district_text)
    TextView districtText;

    @StringRes(R.string.dwd_personal_data)
    String title;

    @ViewById(R.id.dwd_my_level_tab_view)
    View levelTabView;

    @ViewById(R.id.dwd_my_phone_tab_view)
    View phoneTabView;

    @ViewById(R.id.dwd_my_district_tab_view)
    View districtTabView;

    @ViewById(R.id.dwd_modify_name_tab_view)
    View modifyNameTabView;

    @ViewById(R.id.dwd_modify_authentication_tips_view)
    View authenticationTipsView;

    @ViewById(R.id.action_bar)
    TitleBar titleBar;

    /**
     * Raw selection from the district picker in the form id_name, for example "42_Downtown".
     * onActivityResult stores it before starting tradeAreaRpc, and the RPC's success handler reads
     * it again to show the name part.
     */
    String district;
    RiderInfo riderInfo;
    private RpcExcutor<SuccessResult> tradeAreaRpc;
    private RpcExcutor<SuccessResult> cityRpc;
    private int riderType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both RPC executors are created here, so onActivityResult and the dialog callbacks depend on
     * this having run.
     */
    @AfterViews
    void initViews() {
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The caller passes the profile under the "personalData" key; without it the labels
            // keep their layout defaults.
            riderInfo = (RiderInfo) intent.getSerializableExtra("personalData");
            if (riderInfo != null) {
                bindRiderInfo(riderInfo);
            }
        }

        // Sends the chosen trading-area id together with the rider id, the city id and the
        // application's latitude and longitude.
        tradeAreaRpc = new RpcExcutor<SuccessResult>(this, titleBar) {

            @Override
            public void onRpcFinish(SuccessResult successResult, Object... args) {
                handleSuccess(successResult,args);
            }

            @Override
            public Call<SuccessResult> excute(Object... args) {
                // args[0] is the id half of the district string, passed by onActivityResult as
                // tradeAreaRpc.start(id).
                return rpcApi.setTradeArea(
                        DwdRiderApplication.getInstance().getRiderId(PersonalDataActivity.this),
                        DwdRiderApplication.getInstance().getCityId(PersonalDataActivity.this),
                        (String) args[0], DwdRiderApplication.lat, DwdRiderApplication.lng);
            }

            public void handleSuccess(SuccessResult successResult, Object... args) {
                PersonalDataActivity.this.toast(successResult.successText, Toast.LENGTH_SHORT);
                // Shows the name half of the stored district: "42_Downtown" displays "Downtown".
                districtText.setText(district.split("_")[1]);
                // Marks the result OK with fromPersonal=true so the launching screen receives it;
                // the activity itself stays open.
                Intent intent = new Intent();
                intent.putExtra("fromPersonal", true);
                setResult(Activity.RESULT_OK, intent);
            }

            @Override
            public void onRpcException(int code, String msg, String detail, Object... args) {
                // Code 9009 opens a blocking dialog whose confirm button runs cityRpc, 9010 and
                // 9001 show a dismissible alert, and every other code becomes a short toast.
                if (code == 9009) {
                    CustomDiaog.showBlockingMessageDialog(PersonalDataActivity.this, msg,
                            getString(R.string.dwd_change_city),
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // cityRpc is assigned further down in initViews, but a tap can
                                    // only arrive after initViews returns, so the field is set by
                                    // then.
                                    cityRpc.start();
                                }
                            }, getString(R.string.cancel),
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    CustomDiaog.dismissDialog();
                                }
                            }, 0, 0);
                } else if (code == 9010 || code == 9001) {
                    PersonalDataActivity.this.customAlert(msg, getString(R.string.i_know),
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    PersonalDataActivity.this.dismissAlertDialog();
                                }
                            }, null, null, false);
                } else {
                    PersonalDataActivity.this.toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };
        cityRpc = new RpcExcutor<SuccessResult>(this, 0) {

            @Override
            public void onRpcFinish(SuccessResult successResult, Object... args) {
                handleSuccess(successResult,args);
            }

            @Override
            public Call<SuccessResult> excute(Object... args) {
                // Uses the stored city and rider ids only; no arguments passed to start() are
                // read.
                return rpcApi.changeCity(
                        DwdRiderApplication.getInstance().getCityId(PersonalDataActivity.this),
                        DwdRiderApplication.getInstance().getRiderId(PersonalDataActivity.this));
            }

            // Closes the 9009 dialog and reopens the district picker under request 1000, so the
            // new pick re-enters onActivityResult and retries tradeAreaRpc.
            public void handleSuccess(SuccessResult successResult, Object... args) {
                CustomDiaog.dismissDialog();
                Intent intent = new Intent();
                intent.setClass(PersonalDataActivity.this,SelectDistrictActivity_.class);
                startActivityForResult(intent,1000);
            }

            @Override
            public void onRpcException(int code, String msg, String detail, Object... args) {
                PersonalDataActivity.this.toast(msg, Toast.LENGTH_SHORT);
            }
        };
        levelTabView.setOnClickListener(this);
        phoneTabView.setOnClickListener(this);
        districtTabView.setOnClickListener(this);
        modifyNameTabView.setOnClickListener(this);
    }


    private void bindRiderInfo(RiderInfo riderInfo) {
        if (riderInfo != null) {
            riderType = riderInfo.riderType;
            // riderType 0 prefixes the rider label to the level text; any other type shows the
            // knight label alone.
            levelText.setText(riderType == 0 ? getResources().getString(R.string.dwd_rider) +
                    riderInfo.riderLevelText
                    : getResources().getString(R.string.dwd_knight));
            // Masks characters 3 to 6 of numbers longer than seven characters: "12345678901"
            // becomes "123****8901". Shorter or empty numbers leave the label unchanged.
            if (!TextUtils.isEmpty(riderInfo.riderMobile) && riderInfo.riderMobile.length() > 7) {
                String content = String.format("%s", riderInfo.riderMobile.substring(0, 3) + "****"
                        + riderInfo.riderMobile.substring(7));
                phoneText.setText(content);
            }
            String tradingAreaText = riderInfo.tradingAreaText;
            if(TextUtils.isEmpty(tradingAreaText)){
                districtText.setText(getResources().getString(R.string.dwd_personal_not_selected));
            }else{
                districtText.setText(tradingAreaText);
            }

            // Only authenticationStatus 10 shows the identity-change tab and its tip; every other
            // status hides both, so that tab's click can only arrive in status 10.
            if (riderInfo.authenticationStatus == 10) {
                modifyNameTabView.setVisibility(View.VISIBLE);
                authenticationTipsView.setVisibility(View.VISIBLE);
            } else {
                modifyNameTabView.setVisibility(View.GONE);
                authenticationTipsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_my_phone_tab_view:
                startActivity(new Intent(this,ModifyMobileActivity_.class));
                break;
            case R.id.dwd_my_district_tab_view:
                // 修改商圈
                Intent intent = new Intent();
                intent.setClass(this, SelectDistrictActivity_.class);
                // Tells the picker not to go on to the main screen and hands it the label
                // currently shown.
                intent.putExtra("should_to_main_activity",false);
                intent.putExtra("current_distrinct",districtText.getText());
                startActivityForResult(intent,1000);
                break;
            case R.id.dwd_modify_name_tab_view:
                // 修改身份证
                if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderStatus()) && !"0".equals(DwdRiderApplication.getInstance().getRiderStatus())) {
                    toast(getString(R.string.dwd_working_now), Toast.LENGTH_SHORT);
                    return;
                } else if (DwdRiderApplication.isDelivering) {
                    toast(getString(R.string.dwd_has_order_now), Toast.LENGTH_SHORT);
                    return;
                } else {
                    Intent identityIntent = new Intent();
                    identityIntent.setClass(this, AuthenticationActivity_.class);
                    identityIntent.putExtra("modifyIdentity", true);
                    identityIntent.putExtras(identityIntent);
                    // Request 10021 is matched in onActivityResult, which forwards the outcome and
                    // closes this screen.
                    startActivityForResult(identityIntent, 10021);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 needs RESULT_OK and data; a cancelled pick leaves the trading area
        // unchanged.
        if(requestCode == 1000 && resultCode == RESULT_OK && data != null){
            if(requestCode == 1000){
                // 地区
                district = data.getStringExtra("district");
                // Only a value containing "_" starts the RPC, sending the part before the first
                // underscore.
                if(district.indexOf("_") != -1){
                    tradeAreaRpc.start(district.split("_")[0]);
                }
            }
        }else if(requestCode == 10021 && resultCode == RESULT_OK){
            // Hands isFromAuthentication=true with RESULT_OK to the caller and finishes, without
            // refreshing the labels here.
            Intent intentMain = new Intent();
            intentMain.putExtra("isFromAuthentication",true);
            setResult(Activity.RESULT_OK, intentMain);
            finish();
        }
    }
}
