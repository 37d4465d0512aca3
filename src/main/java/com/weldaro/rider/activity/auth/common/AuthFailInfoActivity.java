package com.weldaro.rider.activity.auth.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.AuthFailItem;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.taobao.phenix.intf.Phenix;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Shows why an identity submission was rejected. It reloads the submitted data and marks rejected
 * fields in red or overlays reason text on the matching image area.
 */
public class AuthFailInfoActivity extends BaseActivity {

    private RpcExcutor<AuthFailResult> authRpc;
    private AuthFailResult authResult;
    TitleBar titleBar;

    TextView reasonText;

    TextView nameText;

    TextView idNumberText;

    ImageView frontImage;

    ImageView backImage;

    ImageView faceImage;

    RelativeLayout frontLayout;

    RelativeLayout backLayout;

    RelativeLayout faceLayout;

    TextView faceImageTitle;

    /**
     * With maxRetry 1, a failed request is retried once. The first failure retries and moves the
     * count from 0 to 1; the second shows the toast and moves it to 2. A success resets the count
     * to 0.
     */
    private static final int maxRetry = 1;
    private int retryCount = 0;
    private boolean fromFragment = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthFailInfoActivity_.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    void initViews() {
        LogAgent.addAuthStep(this, "AuthFailInfoActivity->认证资料失败页面");
        fromFragment = getIntent().getBooleanExtra("isFromFragment",false);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRpc();
        authRpc.start();
    }

    /**
     * Closes this screen when a BackToPreviousWeexEvent arrives, such as the one
     * AuthFinishActivity builds on back when its stored value is 1.
     */
    @Subscribe
    public void onMessageEvent(BackToPreviousWeexEvent event) {
        finish();
    }

    /**
     * authResult is overwritten even with null, and a null result leaves every view as laid out.
     * An empty reason falls back to a generic prompt. For from, 0 shows the hand-held card photo
     * and 1 and 2 both show the face photo. Any other value leaves the third title and image
     * untouched.
     */
    private void showResult(AuthFailResult result) {
        authResult = result;
        if (result == null) {
            return;
        }

        //原因
        if (TextUtils.isEmpty(result.reason)) {
            reasonText.setText("请检查红色标记处并重新填写");
        } else {
            reasonText.setText("原因：" + result.reason);
        }

        //姓名和身份证号
        nameText.setText(result.realName);
        idNumberText.setText(result.identityCard);

        //身份证照片
        Phenix.instance().load(result.frontIdentityImageUrl).into(frontImage);
        Phenix.instance().load(result.backIdentityImageUrl).into(backImage);

        //手持身份证照或人脸照片
        if (result.from == 0) {
            faceImageTitle.setText(getString(R.string.dwd_hold_identity_card_img));
            Phenix.instance().load(result.identityImageUrl).into(faceImage);
        } else if (result.from == 1) {
            faceImageTitle.setText(getString(R.string.dwd_face_image));
            Phenix.instance().load(result.faceImageUrl).into(faceImage);
        } else if(result.from ==2){
            faceImageTitle.setText(getString(R.string.dwd_face_image));
            Phenix.instance().load(result.faceImageUrl).into(faceImage);
        }
        showReasons(result.reasonDetails);

    }

    /**
     * A null or empty list adds nothing. Each item gets its own centered white TextView. An item
     * whose type matches no case is never attached, so it neither marks a field nor shows text.
     */
    private void showReasons(ArrayList<AuthFailItem> reasons) {
        if (reasons != null && reasons.size() > 0) {
            for (AuthFailItem item : reasons) {
                TextView reason = new TextView(this);
                reason.setText(item.details);
                reason.setGravity(Gravity.CENTER);
                reason.setTextColor(Color.WHITE);
                reason.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                reason.setBackgroundResource(R.drawable.layout_error_bg);
                RelativeLayout.LayoutParams param;
                //按类型标红对应字段，或在对应图片上显示原因
                switch (item.type) {
                    // 10 marks the name red, and 20 or 70 the ID number. 40 and 50 overlay the
                    // text on the front and back card areas. Each further 40 or 50 item adds
                    // another overlay in the same place.
                    case 10:
                        nameText.setTextColor(Color.parseColor("#fc352b"));
                        break;
                    case 20:
                    case 70:
                        idNumberText.setTextColor(Color.parseColor("#fc352b"));
                        break;
                    case 40:
                        param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 129));
                        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.dwd_identity_card1_default_img_view);
                        reason.setLayoutParams(param);
                        viewGroup.addView(reason);
                        break;
                    case 50:
                        param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 129));
                        viewGroup = (ViewGroup) findViewById(R.id.dwd_identity_card2_default_img_view);
                        reason.setLayoutParams(param);
                        viewGroup.addView(reason);
                        break;
                    // These types share one overlay in the third image area. The first item
                    // creates it with tag Integer 1; later items find it by that tag and append
                    // their text on a new line.
                    case 51:
                    case 60:
                    case 80:
                    case 90:
                        param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 289));
                        viewGroup = (ViewGroup) findViewById(R.id.dwd_identity_card3_default_img_view);
                        // findViewWithTag compares with equals, so the boxed 1 set below matches
                        // here.
                        View hasTag = viewGroup.findViewWithTag(1);
                        if(hasTag!=null) {
                            ((TextView)hasTag).setText(((TextView)hasTag).getText()+"\r\n"+item.details);
                        }else{
                            reason.setTag(1);
                            reason.setLayoutParams(param);
                            viewGroup.addView(reason);
                        }
                        break;
                }
            }

        }
    }

    protected void initRpc() {
        authRpc = new RpcExcutor<AuthFailResult>(this, 0) {

            @Override
            public void onRpcFinish(AuthFailResult data, Object... args) {
                handleResult(data, args);
            }

            @Override
            public Call<AuthFailResult> excute(Object... objects) {
                return rpcApi.getAuthFailInfo(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            public void handleResult(AuthFailResult result, Object... args) {
                retryCount = 0;
                showResult(result);
            }

            @Override
            public void onRpcException(int exceptionType, String cause, String tag, Object... args) {
                // The count is raised after the check. Later failures therefore keep toasting
                // until a success resets it.
                if (retryCount < maxRetry) {
                    authRpc.start();
                } else {
                    toast(cause, Toast.LENGTH_SHORT);
                }
                retryCount++;
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onAuthClick(View view) {
        MobclickAgent.onEvent(this, "auth_fail_refresh");
        IdentityManager.getInstance().a(this)
                .b();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10022 is passed back to this screen's caller, with
        // the same data, before this screen closes. Any other result is ignored.
        if (10022 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
