/*
 * Shows a full-screen guide chosen by the "guide_type" extra. For the hot-area and select-order
 * guides it loads the pages into GuideWidget, and when the guide finishes it stores a true boolean
 * under the same key as the type and closes. A missing or empty type closes the screen at once.
 * finish reports RESULT_OK only when "jump_from" is "ORDER_LIST_FRAGMENT". The back key is
 * consumed, so the guide ends through its own finish callback.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.widget.GuideWidget;

import java.util.ArrayList;

import retrofit2.Call;

public class NewlyGuideActivity extends BaseActivity {

    private GuideWidget guideWidget;

    private String guideType;

    private String jumpFrom;

    private RpcExcutor<SuccessResult> rpcExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_newly_guide_layout);
        // Extras may be absent, in which case guideType stays null and showGuide closes the
        // screen.
        Intent intent = getIntent();
        if (intent != null){
            guideType = intent.getStringExtra("guide_type");
            jumpFrom = intent.getStringExtra("jump_from");
        }
        guideWidget = (GuideWidget) findViewById(R.id.dwd_guide_widget);
        initRpc();
        showGuide();
    }

    private void showGuide() {

        // Type matching is exact; each recognized type loads its own layouts and listener.
        if (!TextUtils.isEmpty(guideType)) {
            if ("guide_hot_area".equals(guideType)) {
                // The hot-area guide gets two layout pages, while the select-order guide below
                // gets one.
                guideWidget.addLayoutResource(R.layout.dwd_guide_hot_area_1, R.layout.dwd_guide_hot_area_3);
                guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {
                    @Override
                    public void onGuideFinish() {
                        // The stored preference key is the same string as the guide type.
                        ShareStoreHelper.putBoolean(NewlyGuideActivity.this, "guide_hot_area", true);
                        finish();
                    }

                    @Override
                    public void onPageFinish() {

                    }

                    @Override
                    public void onQueryViewSuccess(int i, ArrayList<View> views) {

                    }
                });
            } else if ("guide_select_order".equals(guideType)) {
                guideWidget.addLayoutResource(new int[]{R.layout.dwd_guide_select_order});
                guideWidget.setOnAnimListener(new GuideWidget.OnAnimListener() {
                    @Override
                    public void onGuideFinish() {
                        ShareStoreHelper.putBoolean(NewlyGuideActivity.this, "guide_select_order", true);
                        finish();
                    }

                    @Override
                    public void onPageFinish() {

                    }

                    @Override
                    public void onQueryViewSuccess(int i, ArrayList<View> views) {

                    }
                });
            }
        }else{
            finish();
        }

    }

    private void initRpc() {
        // Request executor whose success and error callbacks do nothing.
        rpcExecutor = new RpcExcutor<SuccessResult>(NewlyGuideActivity.this) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] requestParams) {
                handleResult(result, requestParams);
            }

            @Override
            public Call<SuccessResult> excute(Object... params) {

                // Sends knight id before business id, the reverse of the achievement request's
                // order, along with the constant 4.
                return rpcApi
                        .uploadLearnResult(DwdRiderApplication.getInstance().getKnightId(NewlyGuideActivity.this),
                                DwdRiderApplication.getInstance().getBId(NewlyGuideActivity.this),
                                4);
            }

            public void handleResult(SuccessResult result, Object... requestParams) {
            }

            @Override
            public void onRpcException(int errorCode, String message, String title,
                                       Object... requestParams) {

            }
        };
    }

    @Override
    public void finish() {
        // Without a matching "jump_from", no result is set here, so the caller receives the
        // default result.
        if (!TextUtils.isEmpty(jumpFrom) && "ORDER_LIST_FRAGMENT".equals(jumpFrom)) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }
}
