/*
 * Shows a tourist-mode home screen filled with 50 placeholder orders made locally, where nearly
 * every tap leads to the same privacy-agreement dialog instead of a real feature. onCreate builds
 * the list and binds it to the adapter. It routes the title, map, tip and search views, the list
 * rows and all bottom-bar tabs but one to showAgreement. Agreeing sends a broadcast and closes
 * this screen, and the dialog's link opens the policy page in WebviewActivity_.
 */
package com.weldaro.rider.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.sdk.base.utils.AppUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.TouristAdapter;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.model.TouristItem;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.TabSelectionInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@InsightNodeDef(desc = "游客模式", key = "tourist")
public class TouristActivity extends BaseDaggerActivity {


    /**
     * Filled once in onCreate and handed to the adapter, which reads its rows from this list.
     */
    private List<TouristItem> itemList = new ArrayList<>();
    private TouristAdapter adapter;

    BottomBar bottomBar;

    private View titleView, mapView, searchView, tipView;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置透明标题栏
        AppUtils.immerseMode(this);
        setContentView(R.layout.tourist_launcher);

        // Pushes the nav layout down by the status bar height so its content is not drawn under
        // the transparent status bar set just above.
        findViewById(R.id.nav_lay).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);

        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        listView = (ListView) findViewById(R.id.listView);
        titleView = findViewById(R.id.dwd_tv_title);
        mapView = findViewById(R.id.dwd_iv_order_map);
        searchView = findViewById(R.id.dwd_iv_search);
        tipView = findViewById(R.id.dwd_banner_tip_view);

        // Each placeholder row takes its name, address and tag from the last decimal digit of i.
        // For example, i = 23 ends in "3" and gets the second set with a tag, while digits 0, 2,
        // 4, 7 and 9 fall to the untagged default.
        for (int i = 0; i < 50; i++) {
            // tipMsg stays empty unless a branch sets it, so rows ending in 1 and rows in the
            // default branch carry no tag.
            String name, address, tipMsg = "";
            if (String.valueOf(i).endsWith("1")) {
                name = "刘**";
                address = "钱江二路和协小区***";
            } else if (String.valueOf(i).endsWith("3")) {
                name = "夏**";
                address = "文二路和鸣翠花园***";
                tipMsg = "盒马";
            } else if (String.valueOf(i).endsWith("5")) {
                name = "姜**";
                address = "浙江省杭州市余杭区荆长路育和新村小区***";
                tipMsg = "猫半";
            } else if (String.valueOf(i).endsWith("6")) {
                name = "杨**";
                address = "浙江省杭州市西湖区蒋村花园***";
                tipMsg = "冷链";
            } else if (String.valueOf(i).endsWith("8")) {
                name = "李**";
                address = "浙江省杭州市拱墅区明怡花园***";
                tipMsg = "贵品";
            } else {
                name = "张**";
                address = "新风路明桂苑***";
            }

            Random random = new Random();
            // nextInt(10) gives 0 to 9, and 0 is raised to 1, so each row has 1 to 9 numbers. Each
            // number is a string of 0 to 9999 without zero padding, so 42 stays "42".
            int num = random.nextInt(10);
            if (num == 0) num = 1;
            String[] phoneNoArr = new String[num];
            for (int j = 0; j < num; j++) {
                String noEnd = String.valueOf(random.nextInt(10000));
                phoneNoArr[j] = noEnd;
            }

            TouristItem touristItem = new TouristItem(name, address, tipMsg, phoneNoArr);
            itemList.add(touristItem);
        }


        adapter = new TouristAdapter(itemList, this);
        listView.setAdapter(adapter);
        // A row tap opens the agreement dialog rather than any order detail.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAgreement();
            }
        });


        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });

        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });

        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });


        // Returning true blocks the switch. Only tab_pai may be selected; any other tab shows the
        // dialog and stays unselected.
        bottomBar.setTabSelectionInterceptor(new TabSelectionInterceptor() {
            @Override
            public boolean shouldInterceptTabSelection(int oldTabId, int newTabId) {
                if (newTabId == R.id.tab_pai) {
                    return false;
                }

                showAgreement();
                return true;
            }
        });

    }

    /**
     * Agreeing broadcasts the agreement action and finishes this activity. The decline button's
     * handler is empty, and the third callback opens the policy page.
     */
    private void showAgreement() {
        CustomDialog.showPrivacyDialog(this, "进入全功能模式", getString(R.string.dwd_privacy_agreement_tourist, "https://cnlogin.milavan.com/privacyPolicy"), true, "同意并继续",
                view -> {
                    sendBroadcast(new Intent("com.rider.AGREE_PRIVACY_AGREEMENT_BROADCAST"));
                    finish();
                }, "不同意", view -> {
                }, view -> toAreementView(), false
                );
    }

    /**
     * Opens WebviewActivity_ with the policy URL and the page title in the WEBVIEW_URL and
     * WEBVIEW_TITLENAME_URL extras.
     */
    private void toAreementView() {
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", "https://cnlogin.milavan.com/privacyPolicy?cnSite=dwd");
        intent.putExtra("WEBVIEW_TITLENAME_URL", "隐私权政策");
        startActivity(intent);
    }
}
