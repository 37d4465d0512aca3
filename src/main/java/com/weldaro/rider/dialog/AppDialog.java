/*
 * Shows a dialog-styled activity whose message, optional title and set of buttons come from the
 * launching intent. onCreate reads the extras, initView fills the text views, and refreshView
 * picks the buttons and click actions from the APP_DIALOG_TYPE value. The types cover an app
 * update download, GPS settings, a plain acknowledgement, turning on Wi-Fi, calling customer
 * service, exiting the app, and a weak-network prompt that disables a Wi-Fi network.
 */
package com.weldaro.rider.dialog;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.ProgressDialog;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.AppOperation;
import com.weldaro.rider.manager.DownloadOperation;
import com.weldaro.rider.model.Constant;

public class AppDialog extends BaseActivity {
    private String msg;
    private String title;
    private int dialogType = 0;
    View layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = View.inflate(this, R.layout.dial_dialog,null);
        setContentView(layout);
        msg = getIntent().getStringExtra("NOTIFY_CONTENT");
        // A missing type extra defaults to 0, the update dialog.
        dialogType = getIntent().getIntExtra("APP_DIALOG_TYPE",0);
        title = getIntent().getStringExtra("NOTIFY_TITLE");//为空则代表不显示，不为空代表要显示
        initView();
    }

    private void initView() {
        TextView content = (TextView) findViewById(R.id.msg);
        TextView leftBtn = (TextView) findViewById(R.id.cancel);
        TextView rightBtn = (TextView) findViewById(R.id.confirm);
        TextView titleTv = (TextView) findViewById(R.id.title);
        View btnLine = findViewById(R.id.dialog_btn_line);
        content.setText(msg);

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        refreshView(leftBtn, rightBtn,btnLine);
    }

    /**
     * Each case sets visibility, labels and listeners on the same three views. A dialogType
     * outside 0 to 6 matches no case, so the buttons keep their inflated text and get no click
     * handlers here.
     */
    private void refreshView(final TextView leftBtn, final TextView rightBtn, final View btnLine) {
        switch (dialogType) {
            case 0:
                layout.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.GONE);
                btnLine.setVisibility(View.GONE);
                rightBtn.setBackgroundResource(R.drawable.dwd_dialog_bottom_fillet_frame);
                rightBtn.setText(getString(R.string.update));
                // The right button downloads the APK from the APK_DOWNLOAD_URL extra and passes
                // the LATEST_APP_VERSION_KEY extra along. A true result opens ProgressDialog. A
                // false result runs refreshView again, which rebinds this same listener so the
                // user can tap again.
                rightBtn.setOnClickListener(v -> DownloadOperation.downloadApk(this,getIntent().getStringExtra("APK_DOWNLOAD_URL"),
                        true,getIntent().getStringExtra("LATEST_APP_VERSION_KEY"))
                                .subscribe(result -> {
                                            if (result) {
                                                //  下载成功
                                                Intent progressDialog = new Intent(AppDialog.this,
                                                        ProgressDialog.class);
                                                startActivity(progressDialog);

                                            } else {
                                                //  下载失败
                                                refreshView(leftBtn, rightBtn,btnLine);
                                            }
                                        }
                                )
                );

                break;
            // Opens location settings, or general settings if that screen cannot start. Both use
            // request code GOTO_GPS_SETTINGS_CODE, which onActivityResult checks.
            case 1:
                layout.setVisibility(View.VISIBLE);
                rightBtn.setText(getString(R.string.dwd_goto_settings));
                rightBtn.setOnClickListener(v-> {
                    Intent intentG = new Intent();
                    intentG.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    try {
                        startActivityForResult(intentG,Constant.GOTO_GPS_SETTINGS_CODE);
                    } catch (Exception e) {
                        // If the location settings screen cannot start, the same intent is retried
                        // with the general settings action. A failure there is ignored and the
                        // dialog stays open.
                        intentG.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivityForResult(intentG,Constant.GOTO_GPS_SETTINGS_CODE);
                        } catch (Exception eee) {}
                    }
                });
                // The left button exits the whole application, not only this dialog.
                leftBtn.setText(getString(R.string.exit_app));
                leftBtn.setOnClickListener(v-> AppOperation.exitApplication(AppDialog.this));

                break;
            case 2:
                layout.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.GONE);
                btnLine.setVisibility(View.GONE);
                rightBtn.setBackgroundResource(R.drawable.dwd_dialog_bottom_fillet_frame);
                rightBtn.setText(getString(R.string.i_know));
                rightBtn.setOnClickListener(v-> finish());
                break;
            case 3:
                layout.setVisibility(View.VISIBLE);
                rightBtn.setText(getString(R.string.dwd_open_wifi));
                // Wi-Fi is switched on through the application context, and the dialog closes at
                // once without waiting for a connection.
                rightBtn.setOnClickListener(v-> {NetworkUtils.openWifi(getApplicationContext()); finish();});
                leftBtn.setText(getString(R.string.exit_app));
                leftBtn.setOnClickListener(v-> AppOperation.exitApplication(AppDialog.this));
                break;
            case 4://  点击联系客服
                layout.setVisibility(View.VISIBLE);
                rightBtn.setText(getResources().getString(R.string.dwd_contact_service));
                rightBtn.setOnClickListener(v-> {
                    // Without a usable SIM, the tap only shows a toast and the dialog stays open.
                    if(!PhoneUtils.isCanUseSim(AppDialog.this)){
                        toast("sim卡不可用", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Dials the number stored under SERVICE_TEL. The dialog finishes only when the
                    // call starts; a denied phone permission leaves it open, because that callback
                    // does nothing.
                    PhoneUtils.callPhone(AppDialog.this,
                            ShareStoreHelper.getString(AppDialog.this, "SERVICE_TEL"), false, new PhoneUtils.PhoneListener() {
                                @Override
                                public void onCallPhoneSuccess() {
                                    finish();
                                }

                                @Override
                                public void onPhonePermissionDenied() {

                                }
                            });
                });
                leftBtn.setText(getResources().getString(R.string.cancel));
                leftBtn.setOnClickListener(v-> finish());
                break;
            case 5:
                layout.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.GONE);
                btnLine.setVisibility(View.GONE);
                rightBtn.setBackgroundResource(R.drawable.dwd_dialog_bottom_fillet_frame);
                rightBtn.setText(getString(R.string.confirm));
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming exits the application, and no other button is offered in this
                        // mode.
                        AppOperation.exitApplication(AppDialog.this);
                    }
                });
                break;
            case 6:
                // This mode hides the inflated layout and uses the base activity's alert instead.
                // Both alert buttons dismiss the alert and then finish the activity, since its own
                // layout is hidden.
                layout.setVisibility(View.GONE);
                customAlert(getString(R.string.dwd_network_weak),
                        getString(R.string.dwd_close_wifi_tips),
                        getString(R.string.dwd_confirm_close), (View.OnClickListener) v -> {
                            try {
                                // Here the LATEST_APP_VERSION_KEY extra is read as the id of the
                                // Wi-Fi network to disable. A null or non-numeric value throws
                                // NumberFormatException, which is caught, and the finally block
                                // still closes the alert and the activity.
                                int netId = Integer.parseInt(getIntent().getStringExtra("LATEST_APP_VERSION_KEY"));
                                WifiManager wifiManager = (WifiManager) getApplicationContext()
                                        .getSystemService(WIFI_SERVICE);
                                wifiManager.disableNetwork(netId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dismissAlertDialog();
                                finish();
                            }
                        }, getString(R.string.cancel), (View.OnClickListener) v -> {
                            dismissAlertDialog();
                            finish();
                        },false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the GPS settings request is handled. The dialog closes if GPS is now on; otherwise
        // it stays, so the user can go to settings again or exit.
        if(requestCode == Constant.GOTO_GPS_SETTINGS_CODE){
            // 设置完成后返回到原来的界面
            if(PhoneUtils.isGpsEnable(this))finish();
        }
    }

    /**
     * Left empty so that the back key cannot dismiss the dialog; only its buttons can close it.
     */
    @Override
    public void onBackPressed() {
    }

}
