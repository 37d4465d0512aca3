/*
 * Shows the identity details a rider has submitted. On view binding it wires the back view, then
 * requests the same record as the failure screen and fills the name, the ID number and three
 * photos from it. Leaving by either back route finishes the screen, opens the launcher aimed at
 * the grab-order page and broadcasts a request to refresh rider info.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.ImageLoaderUtil;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 认证完成页面，展示已提交的身份信息
 */
@EActivity(R.layout.activity_auth_finish)
public class AuthFinishActivity extends BaseActivity {

    @ViewById(R.id.back_to_launcher)
    View backToLauncherView;

    @ViewById(R.id.dwd_real_name)
    TextView realNameView;

    @ViewById(R.id.dwd_identity_card_number)
    TextView identityCardNumberView;

    @ViewById(R.id.dwd_front_identity_card)
    ImageView frontIdentityCardView;

    @ViewById(R.id.dwd_back_identity_card)
    ImageView backIdentityCardView;

    @ViewById(R.id.dwd_hold_identity_card)
    ImageView holdIdentityCardView;

    private RpcExcutor<AuthFailResult> rpcExecutor;

    @AfterViews
    void init() {
        // The on-screen back view takes the same path as the hardware Back key.
        backToLauncherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initRpc();
        rpcExecutor.start();
    }

    @Override
    public void onBackPressed() {
        // Super finishes this screen first. The launcher is then started with a jump_to extra, and
        // an event is posted on the default bus so listeners reload rider info.
        super.onBackPressed();
        Intent intent = new Intent(this, LauncherActivity_.class);
        intent.putExtra("jump_to", "grab_order_page");
        startActivity(intent);

        EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
    }

    private void initRpc() {
        rpcExecutor = new RpcExcutor<AuthFailResult>(this, 0) {

            @Override
            public Call<AuthFailResult> excute(Object... param) {
                // Uses the no-argument overloads of the city and rider id getters.
                return rpcApi.getAuthFailInfo(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(AuthFailResult result, Object... params) {
                handleAuthFailResult(result, params);
            }

            public void handleAuthFailResult(AuthFailResult result, Object... params) {
                // A null result leaves the views as laid out. Photos load through ImageLoaderUtil's
                // loader without display options.
                if (result != null) {
                    realNameView.setText(result.realName);
                    identityCardNumberView.setText(result.identityCard);
                    ImageLoader imageLoader = ImageLoaderUtil.getInstance(AuthFinishActivity.this).getImageLoader(AuthFinishActivity.this);
                    imageLoader.displayImage(result.frontIdentityImageUrl, frontIdentityCardView);
                    imageLoader.displayImage(result.backIdentityImageUrl, backIdentityCardView);
                    imageLoader.displayImage(result.identityImageUrl, holdIdentityCardView);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorDes,
                    String exception_info, Object... params) {
                // A failed request only shows the error text; there is no retry, and the views
                // keep their layout contents.
                AuthFinishActivity.this.toast(errorDes);
            }
        };
    }
}
