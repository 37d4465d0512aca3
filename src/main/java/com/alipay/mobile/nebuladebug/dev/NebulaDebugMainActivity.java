/*
 * Hosts two debug setting fragments in one container and switches between them with a bottom
 * segment control; leaving the screen turns a dev config flag off.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.antui.segement.AUSegment;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebuladebug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试页面入口
 */
public class NebulaDebugMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h5_dev_settings);

        // Both fragments are created once and kept here, so switching tabs swaps the same two
        // instances back in. The tab index is used directly as a list position, so only indexes 0
        // and 1 are valid.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new H5DevAppSettingFragment());
        fragments.add(new H5DevNebulaSettingsFragment());

        // The first tab's fragment is shown before any tab is clicked.
        getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragments.get(0)).commit();

        AUSegment auSegment = findViewById(R.id.switchtab_bottom);
        auSegment.setTabSwitchListener(new AUSegment.TabSwitchListener() {
            @Override
            public void onTabClick(int index, View updateDataView) {
                getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragments.get(index)).commit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 恢复开关
        H5DevConfig.setBooleanConfig("h5_read_use_dev_db", false);
        // The flag is set to false before super.onDestroy, whatever value it held while this
        // screen was open.
        super.onDestroy();
    }
}
