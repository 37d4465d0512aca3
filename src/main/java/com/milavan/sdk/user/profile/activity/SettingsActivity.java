/*
 * Shows the settings screen as a vertical RecyclerView list with an auto-work checkbox row and a
 * version row, plus a logout button only when CourierSDK reports the courier app. initData fills
 * the list before initView hands it to the adapter, so that order in onCreate must hold.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ToolbarActivity {

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    private List<IItemBean> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        initData();
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built on mList, which must already be filled; both providers are
        // registered before the adapter is attached.
        mAdapter = new RecyclerAdapter(this, mList);
        mAdapter.addProvider(SettingItemProvider.class);
        mAdapter.addProvider(CheckBoxItemProvider.class);
        mRecyclerView.setAdapter(mAdapter);

        // Otherwise the bottom layout keeps its layout-file visibility and the logout click
        // listener is never set.
        if (CourierSDK.instance().isCourierAPP()) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog.Builder(SettingsActivity.this)
                            .setTitle("裹裹包裹侠")
                            .setMessage("确认退出应用吗？")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming logs out of the SDK first, then calls
                                    // ACCSPushManager.logoutAndSendToApp; the negative button or a
                                    // dismissal does nothing.
                                    CourierSDK.instance().logout();

                                    ACCSPushManager.logoutAndSendToApp(1);
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }

    private void initData() {
        mList = new ArrayList<>();
        getSettingsData();
    }

    private void getSettingsData() {
        // The stored auto_work flag defaults to true, so with nothing saved the checkbox row
        // starts checked.
        boolean autoWork = PreferencesUtils.getBoolean("auto_work", true);

        mList.add(new CheckBoxItem("自动上班", "每天早上8点自动开始上班", autoWork));

        mList.add(new SettingItem("版本", getVersion()));
    }

    /**
     * Joins the app version with the SDK version in parentheses after the label, so app 1.0 and
     * SDK 2.0 give the label followed by 1.0(2.0); any environment other than ONLINE appends a
     * hyphen and that environment's string form.
     */
    private String getVersion() {
        String versionText = "版本: " + CourierSDK.instance().getAppVersion()
                + "(" + CourierSDK.instance().getSdkVersion() + ")";

        if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
            versionText += "-" + CourierSDK.instance().getSdkEnv();
        }

        return versionText;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_setting;
    }
}
