/*
 * Settings screen whose content depends on the "photoType" extra. Type 1, also the default when
 * the extra is absent, shows only the light-sensor switch; any other value shows only the picture
 * quality spinner. Both controls read their starting state from SettingManager and write every
 * change straight back to it, so there is no separate save step. The back arrow just finishes.
 */
package com.milavan.wireless.imgservice.mutil_img;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.mutil_img.adapter.PicSizeSpinnerAdapter;
import com.milavan.wireless.imgservice.mutil_img.bean.PixBean;
import com.milavan.wireless.imgservice.mutil_img.utils.SettingManager;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = SettingActivity.class.getSimpleName();
    private int photoType;
    ConstraintLayout conLightSensor;
    ConstraintLayout conQuality;
    Switch switchSensor;
    ImageView ivBack;
    Spinner picSpinner;
    PicSizeSpinnerAdapter picSizeSpinnerAdapter;

    List<PixBean> picSizes = new ArrayList<>();
    int picLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_photo_setting);
        initParam();
        initView();
    }

    private void initParam() {
        photoType = getIntent().getIntExtra("photoType", 1);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        conLightSensor = findViewById(R.id.con_light_sensor);
        switchSensor = findViewById(R.id.switch_sensor);
        // The listener is attached before the stored value is applied, so applying it may fire the
        // listener and write the same value back to SettingManager.
        switchSensor.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingManager.getInstance().setLightSensor(isChecked));
        switchSensor.setChecked(SettingManager.getInstance().isLightSensor());

        conQuality = findViewById(R.id.con_quality);
        picSpinner = findViewById(R.id.pic_spinner);
        if(photoType==1){
            conLightSensor.setVisibility(View.VISIBLE);
            conQuality.setVisibility(View.GONE);
        }else {
            conLightSensor.setVisibility(View.GONE);
            conQuality.setVisibility(View.VISIBLE);
            initSpinner();
        }
    }

    private void initSpinner() {
        // Stored levels run from 1 to 3 while spinner positions start at 0, hence the +1 on
        // selection and the -1 when restoring.
        picLevel = SettingManager.getInstance().getPicLevel();
        picSizes.clear();
        // Three fixed entries ordered low to high, so positions 0, 1 and 2 map to levels 1, 2 and
        // 3.
        picSizes.add(new PixBean("低",0,0));
        picSizes.add(new PixBean("中",0,0));
        picSizes.add(new PixBean("高",0,0));
        // Shifts the drop-down list 100 pixels down from the spinner.
        picSpinner.setDropDownVerticalOffset(100);
        picSizeSpinnerAdapter = new PicSizeSpinnerAdapter(this, picSizes);
        picSpinner.setAdapter(picSizeSpinnerAdapter);
        picSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                picLevel = position+1;
                SettingManager.getInstance().setPicLevel(picLevel);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Restores the stored level, so level 2 selects position 1. The listener is already
        // attached, so the resulting selection callback can write that level back again.
        picSpinner.setSelection(picLevel-1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }
}
