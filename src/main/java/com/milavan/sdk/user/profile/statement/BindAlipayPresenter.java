/*
 * Coordinates the Alipay flows between a view and BindAlipayModel. Each public action records its
 * flow, shows the progress dialog and asks the model for a sign. The model then replies through
 * the callbacks here: sign, then SDK auth, then onAuthSuccess, which picks a bind, unbind or
 * phone-check request by the recorded flow. Successful binds and unbinds update the stored User
 * through the account service, then tell the view and hide the progress dialog. The last auth
 * result is kept so the "already bound" dialog can retry with a forced bind. The static helpers
 * show dialogs for specific errors and take the Activity as a parameter.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.BindAlipayForceRequest;
import com.milavan.sdk.user.api.alipay.BindAlipayForceResponse;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class BindAlipayPresenter implements BindAlipayContract.Presenter {
    /**
     * Created in the constructor, so each presenter owns its own model.
     */
    private BindAlipayContract.Model model;
    private BindAlipayContract.View view;

    // 授权后绑定支付宝
    private static final int FLOW_BIND = 1;
    // 授权后解除绑定
    private static final int FLOW_UNBIND = 2;
    // 授权后校验是否可更换手机号
    private static final int FLOW_CHANGE_PHONE = 3;
    // 仅授权
    private static final int FLOW_AUTH_ONLY = 4;


    /**
     * Only one flow is tracked at a time. Starting another action before the earlier auth returns
     * overwrites it, and the pending result is then handled under the newer flow.
     */
    private int flow = FLOW_BIND;
    /**
     * Holds the latest successful auth result for a forced bind. It is null until the first auth
     * succeeds.
     */
    private AlipayAuthResult alipayAuthResult;

    /**
     * Wires both directions: the view and the model each get this presenter, because both call
     * back into it.
     */
    public BindAlipayPresenter(BindAlipayContract.View view) {
        this.view = view;
        this.model = new BindAlipayModel();
        view.setPresenter(this);
        this.model.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void changeMobile() {
        flow = FLOW_CHANGE_PHONE;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void authOnly() {
        flow = FLOW_AUTH_ONLY;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void bindAlipay() {
        flow = FLOW_BIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void unbindAlipay() {
        flow = FLOW_UNBIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void onSignSuccess(String sign) {
        // The progress dialog stays visible, because the SDK auth and the follow-up request still
        // have to run.
        model.requestAuth(view.provideActivity(), sign);
    }

    @Override
    public void onSignFailed(String errorMsg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(errorMsg);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult authResult) {
        // Saved before dispatch so a later force-bind dialog can reuse the same auth code.
        alipayAuthResult = authResult;
        if (flow == FLOW_BIND) {
            model.requestBind(authResult);
        } else if (flow == FLOW_UNBIND) {
            model.requestUnbind(authResult);
        } else if (flow == FLOW_CHANGE_PHONE) {
            model.checkChangePhone(authResult);
        } else {
            // Auth-only has no follow-up request, so the progress dialog is hidden here. In the
            // other flows, the follow-up result callback hides it.
            view.setProgressDialogVisibility(false);
        }
        // The view hears of the auth success in every flow, before the bind, unbind or phone-check
        // response arrives.
        view.onAuthSuccess(authResult);
    }

    @Override
    public void onAuthFailed(String memo) {
        view.onRequestError(memo);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundSuccess(UserInfoModel userInfoModel) {
        // Copies the Alipay id, account, identity card and name from the bind response into the
        // cached user and saves it, so other screens see the bound state.
        User user = CourierSDK.instance().accountService().userInfo();
        // 同步支付宝账号及实名信息
        user.setAlipayId(userInfoModel.alipayId);
        user.setAlipayAccount(userInfoModel.alipayAccount);
        user.setIdentityCard(userInfoModel.identityCard);
        user.setName(userInfoModel.name);
        CourierSDK.instance().accountService().saveUserInfo(user);

        view.onBoundSuccess(userInfoModel.alipayAccount);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundFailed(HighLightError courierErrorDTO) {
        view.setProgressDialogVisibility(false);
        // The view handles the error first. The presenter shows its own dialog only when
        // onBoundFailed returns false.
        if (!view.onBoundFailed(courierErrorDTO)) {
            // 如果View没有消费，做UI单独处理
            if (courierErrorDTO.isUnCertified()) {
                handleUnCertified(view.provideActivity(), courierErrorDTO);
            } else if (courierErrorDTO.isAlipayHasBound()) {
                // For an Alipay account already bound elsewhere, the user can pick another account
                // (no action) or continue, which leads to a second confirmation before the forced
                // bind.
                CustomDialog alertDialog = new CustomDialog.Builder(view.provideActivity())
                        .setMessage(courierErrorDTO.getHighLightHTMLText())
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton(R.string.bind_alipay_force_change_another, null)
                        .setPositiveButton(R.string.bind_alipay_force_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertBindForce(alipayAuthResult);
                            }
                        }).create();
                alertDialog.show();
            } else {
                // Any other error code shows the highlighted text with a single confirm button.
                handleHighLightError(view.provideActivity(), courierErrorDTO);
            }
        }
    }

    @Override
    public void onUnboundSuccess() {
        // After unbinding, face authentication is reset and the Alipay fields are cleared before
        // saving, so the cached user matches the server.
        User user = CourierSDK.instance().accountService().userInfo();
        // 解除认证后，改为未认证状态
        user.resetFaceAuthStatus();
        // 清除支付宝信息
        user.clearAliayInfo();
        CourierSDK.instance().accountService().saveUserInfo(user);
        view.onAlipayNoBound();
        view.setProgressDialogVisibility(false);

    }

    @Override
    public void onUnboundFailed(String status_message) {
        view.onRequestError(status_message);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onPhoneCheckSuccess(String s) {
        // The progress dialog is hidden before navigating, so it does not stay behind the new
        // page.
        view.setProgressDialogVisibility(false);
        // 支付宝切换手机号校验通过，跳转手机换绑界面
        Phoenix.navigation(view.provideActivity(), "mobile_bind")
                .appendQueryParameter("mobile_change", "YES")
                .appendQueryParameter("auth_result_code", s)
                .thenExtra()
                .putBoolean("mobile_change", true)
                .putString("auth_result_code", s)
                .start();

    }

    @Override
    public void onPhoneCheckFailed(String s) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(s);
    }


    // ======================== 处理特定错误 ====================================

    /**
     * 处理未通过支付宝实名认证的情况
     */
    public static void handleUnCertified(final Activity activity, final HighLightError courierErrorDTO) {
        CustomDialog alertDialog =
                new CustomDialog.Builder(activity)
                        .setMessage(courierErrorDTO.getHighLightHTMLText())
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(R.string.account_go_to_alipay_certified, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alipayCertified(activity);
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create();
        alertDialog.show();
    }

    /**
     * Shows the error's highlighted HTML text with only a confirm button, which closes the dialog.
     */
    public static void handleHighLightError(final Activity activity, final HighLightError courierErrorDTO) {
        CustomDialog alertDialog = new CustomDialog.Builder(activity)
                .setMessage(courierErrorDTO.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_confirm, null)
                .create();
        alertDialog.show();
    }

    /**
     * 支付宝认证
     *
     * @param activity
     */
    public static void alipayCertified(final Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(
                    "alipays://platformapi/startapp?appId=20000067&url=https%3a%2f%2fcustweb.alipay.com%2fcertify%2fpersonal%2fbgx_ty"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog alertDialog = new CustomDialog.Builder(activity)
                    .setMessage(R.string.account_download_alipay)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.cn_confirm, null)
                    .create();
            alertDialog.show();
        }
    }


    /**
     * 绑定支付宝账号 对已经被其他账号绑定的支付宝进行绑定
     */
    private void alertBindForce(final AlipayAuthResult alipayAuthResult) {
        CustomDialog alertDialog = new CustomDialog.Builder(view.provideActivity())
                .setMessage(R.string.bind_alipay_force_message)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cn_cancel, null)
                .setPositiveButton(R.string.bind_alipay_force_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindAlipayForce(alipayAuthResult);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Does nothing while no auth result is held. The response goes through onBoundSuccess and
     * onBoundFailed, so a failed forced bind can show the error dialogs again.
     */
    private void bindAlipayForce(AlipayAuthResult alipayAuthResult) {
        if (alipayAuthResult != null) {
            view.setProgressDialogVisibility(true);
            j.a().d(new BindAlipayForceRequest(alipayAuthResult.getAuthCode()).startAction()).e(new g<TopDataWrap<BindAlipayForceResponse>>() {
                @Override
                public void end(TopDataWrap<BindAlipayForceResponse> topDataWrap) {
                    if (topDataWrap.data.biz_success) {
                        onBoundSuccess(topDataWrap.data.biz_data);
                    } else {
                        onBoundFailed(topDataWrap.data.courier_error_dto);
                    }
                }
            }).a(new d() {
                @Override
                public void onError(Throwable t) {
                    String errorMsg = ApiHandler.createExceptionHandler(false).handleException(t).getErrorMsg();
                    onBoundFailed(new HighLightError(errorMsg));
                }
            }).h();
        }
    }

}
