/*
 * Hosts the welcome web page and its top bar, and signs the rider out. Taps arrive in onClick,
 * which opens the side drawer, settings, online service or a logout confirmation. Confirming
 * starts logoutExcutor, which initRpc sets up during injection. A successful logout returns to the
 * login screen and stops location work. The view fields are bound by JoinUsFragment_ before
 * initViews runs, and JoinUsFragment_ clears them again in onDestroyView.
 */
package com.weldaro.rider.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.panoramaservice.Panorama;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.container.AbsFlashWeexContainer;
import com.weldaro.rider.weex.container.JoinUsWeexContainer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

@Panorama(name = "欢迎页", type = 1)
public class JoinUsFragment extends WeexContainerFragment {

    JoinUsWeexContainer weexContainer;
    ProgressBar progressBar;
    TextView exit;
    TextView setting;
    ImageView csImageView;
    TextView dwdMenuTitle;

    /**
     * Built in initRpc and started only from the confirm button of the exit dialog.
     */
    private RpcExcutor<SuccessResult> logoutExcutor;

    View rootView;

    @Override
    public void inject() {
        getActivityComponent().inject(this);
        // Builds the logout call during injection, so it is already set when the exit dialog is
        // confirmed.
        initRpc();
    }

    @Override
    public AbsFlashWeexContainer getContainer() {

        return weexContainer;
    }

    @Override
    public String getBundleUrl() {
        // weexContainer is null after onDestroyView, so this returns null instead of throwing.
        return weexContainer != null ? weexContainer.getBundleUrl() : null;
    }

    /**
     * JoinUsFragment_.onViewChanged wires this to the menu icon, customer-service icon, exit and
     * setting views; any other id does nothing.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_menu_iv:
                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.OPEN_SLIDE_DRAWER));
                break;
            case R.id.join_us_exit:


                // Cancel only closes the dialog; only the confirm button closes it and starts the
                // logout request.
                CustomDialog.showCustom(getAttachActivity(), getResources().getString(R.string.dwd_logout), getResources().getString(R.string.dwd_ensure_logout),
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
                                logoutExcutor.start();
                            }
                        }, true);
                break;
            case R.id.join_us_setting:
                FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "setting/SettingView.js?showPrivacyAgreement=1");
                break;
            case R.id.join_us_cs:
                OnlineServiceManager onlineServiceManager = new OnlineServiceManager(getAttachActivity());
                onlineServiceManager.gotoOnlineService();
                break;
            default:
                break;
        }
    }

    private void initRpc() {
        logoutExcutor = new RpcExcutor<SuccessResult>(getAttachActivity(), 0) {
            @Override
            public Call excute(Object... params) {
                // The upload client is torn down when the request is built, before the server
                // answers, so it is gone even if logout fails.
                OssUploadClient.getInstance().destroyClient();
                // Sends the city, rider id, current static lat/lng and IMEI from the application
                // object.
                return rpcApi.logout(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.lat,
                        DwdRiderApplication.lng,
                        DwdRiderApplication.getInstance().getImei());

            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                // The steps after this run only on success: unbind the user, open login with
                // isLogin false, blank the stored train-status time, broadcast the stop action and
                // stop LocationService.
                super.onRpcFinish(result, params);
                MilavanSdkManager.getInstance().unbindUser();
                Intent intent = new Intent(getAttachActivity(), CNLoginActivity.class);
                intent.putExtra("isLogin", false);
                JoinUsFragment.this.startActivity(intent);
                ShareStoreHelper.putString(getAttachActivity(), "train_status_request_time", "");
                //停止接单界面定位
                Intent intentstop = new Intent();
                intentstop.setAction("com.weldaro.rider.stop.laucher.action");
                getAttachActivity().sendBroadcast(intentstop);
                getAttachActivity().stopService(new Intent(getAttachActivity(), LocationService.class));
            }

            @Override
            public void onRpcException(int errorCode, String args, String source, Object... params) {
                // Errors are toasted except code 10013, which stays silent; none of the clean-up
                // in onRpcFinish runs on this path.
                if (errorCode != 10013) {
                    JoinUsFragment.this.toast(args);
                }
            }
        };
    }

    @Override
    public void preRenderPage() {
        // progressBar is not null-checked, so this needs the views bound and not yet destroyed.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void postRenderPage() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    void initViews() {
        // Called from JoinUsFragment_.onViewChanged after every view field is assigned, so
        // rootView and weexContainer are set here.
        AppUtils.immerseWrap(rootView, R.color.white);
        weexContainer.findUrl();

        ShareStoreHelper.putBoolean(getAttachActivity(), "join_us_fragment", true);

        // Only type 1 shows the customer-service icon; 0 and 2 hide it, and any other value leaves
        // the layout's own visibility.
        int type = ShareStoreHelper.getInt(getAttachActivity(), "home_page_type");
        switch (type) {
            case 0:
                csImageView.setVisibility(View.GONE);
                break;
            case 1:
                csImageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                csImageView.setVisibility(View.GONE);
                break;

        }
    }

    //外部直接修改导航栏文案
    public void changeGuideTitle(String title) {
        // The title view is null before binding or after onDestroyView, so calls then are ignored.
        if (dwdMenuTitle != null) {
            dwdMenuTitle.setText(title);
        }
    }

}
