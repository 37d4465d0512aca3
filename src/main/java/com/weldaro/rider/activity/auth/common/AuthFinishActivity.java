/*
 * Confirmation page shown after verification material is submitted. Once the views are bound it
 * fetches the same record as the rejection page and shows the name, ID number and three photos,
 * without reason markings. Back navigation depends on a stored flag. Either it posts a
 * BackToPreviousWeexEvent, which also closes AuthFailInfoActivity, or it opens the launcher on the
 * order page. Both paths then ask for the rider info to be refreshed.
 */
package com.weldaro.rider.activity.auth.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.taobao.phenix.intf.Phenix;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AuthFinishActivity extends BaseActivity {

    private RpcExcutor<AuthFailResult> authRpc;

    View backButton;

    TextView realNameText;

    TextView identityCardText;

    ImageView frontImage;

    ImageView backImage;

    ImageView holdImage;

    TextView holdImageTitle;

    /**
     * Runs from the subclass's onViewChanged, so backButton and the display fields are already
     * bound.
     */
    void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initRpc();
        authRpc.start();
        LogAgent.addAuthStep(this, "AuthFinishActivity->认证资料提交完成");
    }

    /**
     * Targets the subclass so that the view binding happens.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthFinishActivity_.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Flag value 1 selects the event route. Any other stored value opens LauncherActivity_
        // with jump_to set to grab_order_page.
        if(ShareStoreHelper.getInt(this, "back_to_previous_weex") == 1){
            EventBus.getDefault().post(new BackToPreviousWeexEvent(null, EventEnum.BACK_TO_PREVIOUS_WEEX_PAGE));
            finish();
        }else{
            Intent intent = new Intent(this,LauncherActivity_.class);
            intent.putExtra("jump_to","grab_order_page");
            startActivity(intent);
        }
        // Posted on both routes, after the superclass back handling.
        EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
    }

    private void initRpc() {
        authRpc = new RpcExcutor<AuthFailResult>(this, 0) {

            @Override
            public void onRpcFinish(AuthFailResult data, Object... args) {
                handleResult(data, args);
            }

            @Override
            public Call<AuthFailResult> excute(Object... params) {
                return rpcApi.getAuthFailInfo(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            // A null result leaves the page as the layout drew it.
            public void handleResult(AuthFailResult result, Object... args) {
                if (result == null) {
                    return;
                }
                realNameText.setText(result.realName);
                identityCardText.setText(result.identityCard);
                Phenix.instance().load(result.frontIdentityImageUrl).into(frontImage);
                Phenix.instance().load(result.backIdentityImageUrl).into(backImage);

                //from=0=有手持照、from=1=无手持照(无手持照为人脸照)
                if (result.from == 0) {
                    holdImageTitle.setText(getString(R.string.dwd_hold_identity_card_img));
                    Phenix.instance().load(result.identityImageUrl).into(holdImage);
                } else if (result.from == 1){
                    holdImageTitle.setText(getString(R.string.dwd_face_image));
                    Phenix.instance().load(result.faceImageUrl).into(holdImage);
                }else if(result.from ==2) {
                    holdImageTitle.setText(getString(R.string.dwd_face_image));
                    Phenix.instance().load(result.faceImageUrl).into(holdImage);
                }

            }

            // No retry here; each failure just shows its cause.
            @Override
            public void onRpcException(int exceptionType, String cause, String tag, Object... args) {
                toast(cause);
            }
        };
    }
}
