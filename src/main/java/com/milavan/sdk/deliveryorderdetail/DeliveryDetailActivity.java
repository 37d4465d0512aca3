/*
 * Hosts the delivery order detail screen. It reads the list position, mail number and a
 * return-mode flag from the launching intent and places a detail fragment in frameContent. On back
 * it either just closes or hands the caller an OK result built from the fragment's state.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.content.Intent;
import android.os.Bundle;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;

public class DeliveryDetailActivity extends ToolbarActivity {
    private static final String TAG = "DeliveryDetailActivity";

    DeliveryDetailFragment deliveryDetailFragment;
    private int mPosition;
    private boolean turnToOriginPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a launch without a list position; the value is passed back unchanged in the
        // result.
        mPosition = getIntent().getIntExtra("orderPosition",-1);
        String mailNo = getIntent().getStringExtra("mail_number");

        // 标记是否需要返回原页面
        turnToOriginPage = getIntent().getBooleanExtra("extra_turn_to_origin_page", false);

        // After recreation the fragment manager has already restored the fragment, so adding
        // another here would stack a second copy in frameContent.
        if (savedInstanceState != null) {
            deliveryDetailFragment = (DeliveryDetailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.frameContent);
        }
        if (deliveryDetailFragment == null) {
            // A null mailNo is passed through as-is, and the fragment then finishes this activity
            // from its own onCreate.
            deliveryDetailFragment =DeliveryDetailFragment.newInstance(mailNo);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContent, deliveryDetailFragment).commitAllowingStateLoss();
        }
        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_delivery_order_detail;
    }

    @Override
    public void onBackPressed() {
        if (turnToOriginPage) {
            super.onBackPressed();

        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("orderPosition", mPosition);
            // This is 0 if the order never loaded, -1 if no messages came back, and otherwise the
            // first message's status.
            mIntent.putExtra("lastSmsStatus", deliveryDetailFragment.getLastMsgStatus());

            // 设置结果，并进行回传
            setResult(RESULT_OK, mIntent);
            super.onBackPressed();
        }
    }

    @Override
    public String getPageName(){
        return "Page_CNDDeliverSDK_Details";
    }
}
