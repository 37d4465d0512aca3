/*
 * Builds a single checkbox as the fragment's whole view, bound to one boolean debug setting in
 * H5DevConfig: its state is read when the view is created, and every toggle is written back at
 * once.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebuladebug.R;

/**
 * The debug tool's Nebula switches: reading apps from the dev database (h5_read_use_dev_db), which the main screen
 * turns off again when it closes.
 */
public class H5DevNebulaSettingsFragment extends Fragment {
    /**
     * This key is used for both the read and the write, so the checkbox and the stored setting
     * stay in step.
     */
    private static final String READ_USE_DEV_DB = "h5_read_use_dev_db";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBox readUseDevDb = new CheckBox(getActivity());
        readUseDevDb.setText(R.string.h5_dev_read_use_dev_db);
        // Shows unchecked when the key has never been stored.
        readUseDevDb.setChecked(H5DevConfig.getBooleanConfig(READ_USE_DEV_DB, false));
        readUseDevDb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                H5DevConfig.setBooleanConfig(READ_USE_DEV_DB, isChecked);
            }
        });
        return readUseDevDb;
    }
}
