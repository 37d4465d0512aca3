/*
 * Shows the rider's settings screen and drives three server requests from it: rider info when the
 * views are set up, a version check on demand, and logout after the user confirms. setupViews
 * wires the click listeners and creates the executors before starting the rider-info request, so
 * it must run after the view fields are bound. The subclass binds those fields and then calls it.
 * The rider-info result fills customerPhone, which the customer-phone row later passes to the call
 * dialog. Version results go through handleVersion, which can call itself again when a download
 * reports it is not updating. A successful logout stops services and sends the user to the login
 * screen.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.DownloadOperation;
import com.weldaro.rider.model.AppVersion;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.service.LoopMusicService;
import com.weldaro.rider.weex.FlashWeexManager;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * 更多界面：版本信息，消息提醒设置，客服电话，骑手手机号，服务协议，退出按钮
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields are assigned from the layout by the subclass's onViewChanged and stay null
     * until then.
     */
    TitleBar titleBar;
    TextView appVersionView;
    View remindSettingView;
    RelativeLayout customerPhoneLayout;
    TextView customerPhoneArrow;
    RelativeLayout serviceProtocolLayout;
    /**
     * Customer-service number taken from the rider-info response; it is null until that request
     * finishes, and showCallAlert receives whatever it holds at tap time.
     */
    private String customerPhone;

    TextView riderMobileView;
    RelativeLayout mobileLayout;

	/**
	 * All three executors are recreated on each setupViews call. One is started from setupViews,
	 * the other two from click handlers.
	 */
	private RpcExcutor<AppVersion> checkVersionExecutor;
	private RpcExcutor<SuccessResult> logoutExecutor;
	private RpcExcutor<RiderInfo> riderInfoExecutor;

    /**
     * Screen title, set by the subclass from a string resource before the views are bound, and
     * read here by setupViews.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the view fields are bound; every field it dereferences must already be non-null.
     */
    void setupViews() {
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remindSettingView.setOnClickListener(this);
        customerPhoneLayout.setOnClickListener(this);
        serviceProtocolLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        // Creates the executors first, because riderInfoExecutor.start() follows below and the
        // click handlers use the other two.
        initRpcExecutors();
        // The label shows the locally installed version name, independent of any server check.
        appVersionView.setText(PhoneUtils.getVersionName((Context) this));
        riderInfoExecutor.start();
    }

	private void initRpcExecutors() {
		checkVersionExecutor = new RpcExcutor<AppVersion>(MoreActivity.this, titleBar) {
            @Override
            public void onRpcFinish(AppVersion result, java.lang.Object... data) {
                onVersionResult(result, data);
            }

			@Override
			public Call<AppVersion> excute(Object... data) {
				// A missing patch version is sent as an empty string rather than null, so the
				// request always carries that parameter.
				String patchVersion = ShareStoreHelper.getString(MoreActivity.this, "PATCH_VERSION");
				if(patchVersion == null){
					patchVersion = "";
				}
				return ApiClient.createApi(RpcApi.class).checkVersion(
						DwdRiderApplication.getInstance().getCityId(),
						DwdRiderApplication.getInstance().getRiderId(), PhoneUtils.getVersionName((Context) MoreActivity.this),
						patchVersion, PhoneUtils.getDeviceId((Context) MoreActivity.this), PhoneUtils.getOsVersion((Context) MoreActivity.this), "flash",96);
			}
			public void onVersionResult(AppVersion result, java.lang.Object... data) {
				// Goes through handleVersion, which the subclass overrides to post onto the UI
				// thread.
				MoreActivity.this.handleVersion(result);
			}
			@Override
			public void onRpcException(int excType, String message, String errorType, Object... data) {
				MoreActivity.this.toast(message,Toast.LENGTH_SHORT);
			}
		};
		(logoutExecutor = new RpcExcutor<SuccessResult>(MoreActivity.this, 0) {
			@Override
			public void onRpcFinish(SuccessResult result, java.lang.Object... data) {
				onLogoutResult(result, data);
			}
			@Override
			public Call<SuccessResult> excute(Object... data) {
                // The upload client is torn down while the request is being built, before the
                // server answers, so it is gone even if logout is then refused.
                OssUploadClient.getInstance().destroyClient();
				return rpcApi.logout(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.latitude,
						DwdRiderApplication.longitude, DwdRiderApplication.getInstance().getImei());
			}
			// Runs only on success. It starts the login screen with isLogin false, clears the
			// stored train-status request time and broadcasts the launcher stop action. It then
			// stops the location and voice-playback services, records the event and finishes this
			// screen.
			public void onLogoutResult(SuccessResult result, java.lang.Object... data) {
				super.onRpcFinish(result, data);
				MilavanSdkManager.getInstance().unbindUser();
				Intent loginIntent = new Intent(MoreActivity.this, CNLoginActivity.class);
				loginIntent.putExtra("isLogin", false);
				MoreActivity.this.startActivity(loginIntent);
				ShareStoreHelper.putString(MoreActivity.this, "train_status_request_time", "");
				Intent intent = new Intent();
				intent.setAction("com.weldaro.rider.stop.laucher.action");
				MoreActivity.this.sendBroadcast(intent);
				MoreActivity.this.stopService(new Intent(MoreActivity.this, LocationService.class));
				MobclickAgent.onEvent(MoreActivity.this, "Logout");
				MoreActivity.this.finish();
				//关闭语音播放
				MoreActivity.this.stopService(new Intent(MoreActivity.this, LoopMusicService.class));

			}
			@Override
			public void onRpcException(int excType, String message, String errorType, Object... data) {
				// 10013: 服务端拒绝登出，提示去查看订单
				if (excType == 10013) {
					// The confirm button opens the launcher asking it to refresh the order list;
					// both buttons close the dialog.
					MoreActivity.this.customAlert(message, "去查看", this::openHome, MoreActivity.this.getString(R.string.cancel), this::dismissDialog, true);
				} else {
					MoreActivity.this.toast(message);
				}
			}

			private void openHome(View view) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, LauncherActivity_.class);
				intent.putExtra("refresh", true);
				intent.putExtra("jump_action", "refresh_order_list");
				MoreActivity.this.startActivity(intent);
				MoreActivity.this.dismissAlertDialog();
			}

			private void dismissDialog(View view) {
				MoreActivity.this.dismissAlertDialog();
			}
		}).setShowProgressDialog(false);
		riderInfoExecutor = new RpcExcutor<RiderInfo>(MoreActivity.this, 0) {
			@Override
			public void onRpcFinish(RiderInfo result, java.lang.Object... data) {
				onRiderInfoResult(result, data);
			}

			@Override
			public Call<RiderInfo> excute(Object... data) {
				return rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(), 
						DwdRiderApplication.getInstance().getRiderId());
			}
			
			// Stores the customer-service number for later taps, shows it on the row, then shows
			// the rider's mobile in masked form.
			public void onRiderInfoResult(RiderInfo result, java.lang.Object... data) {
				super.onRpcFinish(result, data);
				customerPhone = result.csTel;
				customerPhoneArrow.setText(customerPhone);
				MoreActivity.this.showMaskedMobile(result);
			}
			
			@Override
			public void onRpcException(int excType, String message, String errorType, Object... data) {
				super.onRpcException(excType, message, errorType, data);
			}
		};
	}

	/**
	 * The logout request starts only after the user confirms in the dialog; cancel just closes it.
	 * The View argument is unused.
	 */
	public void logout(View view) {
        CustomDialog.showCustom(MoreActivity.this,
                getResources().getString(R.string.dwd_logout),
                getResources().getString(R.string.dwd_ensure_logout),
                getString(R.string.cancel), getString(R.string.dwd_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                        MobclickAgent.onEvent(MoreActivity.this,
                                "personal_more_logout");
						logoutExecutor.start();
                    }
                }, true);
	}

	public void checkVersion(View view) {
		checkVersionExecutor.start();
	}
    
    /**
     * The call button closes the dialog before dialing; cancel only closes it.
     */
    private void showCallAlert(final String phone) {
        customAlert(phone,
                getString(R.string.call),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreActivity.this.dismissAlertDialog();
                        PhoneUtils.callPhone(MoreActivity.this, phone);
                    }
                }, getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreActivity.this.dismissAlertDialog();
                    }
                }, true);
    }

    /**
     * An updateType other than 0, 1 or 2 does nothing. The forced case passes no cancel button and
     * false as the last flag, while the optional case passes a cancel button and true.
     */
    void handleVersion(final AppVersion version) {

		// 0: 已是最新版本，1: 可选更新，2: 强制更新
		switch (version.updateType) {
		case 0:
			toast(getString(R.string.dwd_app_latest_version),Toast.LENGTH_SHORT);
			break;
		case 1:
                customAlert(
						getString(R.string.dwd_please_update_new_version, version.latestVersion),
						getResources().getString(R.string.update),
                        view -> downloadUpdate(version, view),
						getResources().getString(R.string.later_on), this::dismissDialog, true);
			break;
		case 2:
                customAlert(
						getString(R.string.dwd_please_update_new_version, version.latestVersion),
						getResources().getString(R.string.update),
                        view -> downloadUpdateAndInstall(version, view), null, null, false);
			break;
		}
	}

    /**
     * Optional update: when the download observable emits true the dialog is closed; when it emits
     * false, handleVersion shows the same update prompt again.
     */
    private void downloadUpdate(AppVersion version, View view){
        DownloadOperation.downloadApk(this, version.url, true, version.latestVersion)
                .subscribe(versionUpdating -> onDownloadFinished(version, versionUpdating));
    }

    private void onDownloadFinished(AppVersion version, Boolean versionUpdating) throws Exception {
        if (versionUpdating) {
            dismissAlertDialog();
        } else {
            handleVersion(version);
        }
    }

    private void dismissDialog(View view){
        dismissAlertDialog();
    }
    /**
     * Forced update: a false emission shows the forced prompt again; a true emission does nothing
     * here, so this code never closes the prompt.
     */
    private void downloadUpdateAndInstall(AppVersion version, View view){
        DownloadOperation.downloadApk(this, version.url, true, version.latestVersion)
                .subscribe(versionUpdating -> onDownloadFailed(version, versionUpdating));
    }

    private void onDownloadFailed(AppVersion version, Boolean versionUpdating) throws Exception {
        if (!versionUpdating) {
            handleVersion(version);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired: onResume and onPause each report to the analytics
        // agent after the base call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void openServiceProtocol(){
            startActivity(new Intent(this, ServiceProtocolActivity_.class));
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in setupViews reach this listener; the title bar's back
        // button has its own listener.
        switch (v.getId()) {
            case R.id.dwd_remind_setting:
                MobclickAgent.onEvent(MoreActivity.this, "settings_remind");
                openRemindSettings();
                break;
            case R.id.dwd_customer_phone:
                MobclickAgent.onEvent(MoreActivity.this,
                        "settings_customer_service_telephone");
                showCallAlert(customerPhone);
                break;
            case R.id.dwd_service_protocol:
                MobclickAgent.onEvent(MoreActivity.this, "settings_agreement");
                openServiceProtocol();
                break;
            case R.id.dwd_mobile_layout:
                MobclickAgent.onEvent(MoreActivity.this, "settings_revise_cellphone");
                openModifyMobile();
                break;
        }
    }

    /**
     * Both settings pages open as Weex pages, identified by script path.
     */
    private void openRemindSettings() {
		FlashWeexManager.getInstance().startActivityFromWeex(this, "setting/RemindSettingView.js");
    }

	private void openModifyMobile() {
        FlashWeexManager.getInstance().startActivityFromWeex(this, "setting/ModifyAccountView.js");
    }

	/**
	 * Keeps the first three characters and everything from index 7 on, replacing the four in
	 * between: "12345678901" becomes "123****8901". An empty number, or one of seven characters or
	 * fewer, leaves the view unchanged.
	 */
	public void showMaskedMobile(RiderInfo riderInfo) {
		if (!TextUtils.isEmpty(riderInfo.riderMobile) && riderInfo.riderMobile.length() > 7) {
			String maskedMobile = String.format("%s", riderInfo.riderMobile.substring(0, 3) + "****" + riderInfo.riderMobile.substring(7));
			riderMobileView.setText(maskedMobile);
		}
	}
    
}
