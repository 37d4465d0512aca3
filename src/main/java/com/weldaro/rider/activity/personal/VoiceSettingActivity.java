package com.weldaro.rider.activity.personal;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.widget.FloatLayerUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Notification settings screen with five toggles. Each toggle is paired with a status label that
 * shows the open or close text.
 */
public class VoiceSettingActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titleBar;

    ToggleButton grabNotifyToggle;

    TextView grabNotifyStatus;

    ToggleButton overTimeRemindToggle;

    TextView overTimeRemindStatus;

    ToggleButton vibrateRemindToggle;

    TextView vibrateRemindStatus;

    ToggleButton robbillRemindToggle;

    ToggleButton backgroundSwitchToggle;

    TextView backgroundSwitchStatus;

    TextView robbillRemindStatus;

    /**
     * Read once in bindData. Later clicks pass the new state to DwdRiderApplication.s() but do not
     * update these fields.
     */
    private boolean grabNotifyEnabled;
    private boolean overTimeRemindEnabled;
    private boolean vibrateRemindEnabled;
    private boolean backgroundSwitchEnabled;
    private boolean robbillRemindEnabled;

    /**
     * setChecked in bindData does not fire OnClickListener, so seeding the toggles causes no
     * writes and no analytics events.
     */
    void initViews() {

        bindData();
        grabNotifyToggle.setOnClickListener(this);
        overTimeRemindToggle.setOnClickListener(this);
        vibrateRemindToggle.setOnClickListener(this);
        backgroundSwitchToggle.setOnClickListener(this);
        robbillRemindToggle.setOnClickListener(this);
    }

    private void bindData() {

        //设置标题默认值
        titleBar.setTitleText(getString(R.string.dwd_notify_setting));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceSettingActivity.this.finish();
            }
        });

        // Each field pairs one read here with one write in onToggleChanged: grab uses S() and c(),
        // overtime uses U() and e(), vibrate uses V() and f(), background uses W() and g(),
        // robbill uses T() and d(). Keep the pairs together when editing.
        grabNotifyEnabled = DwdRiderApplication.getInstance().isGrabNotifyOpen();
        overTimeRemindEnabled = DwdRiderApplication.getInstance().isOvertimeNotifyOpen();
        vibrateRemindEnabled = DwdRiderApplication.getInstance().isVibrateNotifyOpen();
        backgroundSwitchEnabled = DwdRiderApplication.getInstance().isBackgroundSwitchNotifyOpen();
        robbillRemindEnabled = DwdRiderApplication.getInstance().isRobbillRemindOpen();

        //赋值默认状态数据
        grabNotifyToggle.setChecked(grabNotifyEnabled);
        overTimeRemindToggle.setChecked(overTimeRemindEnabled);
        vibrateRemindToggle.setChecked(vibrateRemindEnabled);
        backgroundSwitchToggle.setChecked(backgroundSwitchEnabled);
        robbillRemindToggle.setChecked(robbillRemindEnabled);


        //文字提示信息赋值
        grabNotifyStatus.setText(grabNotifyEnabled ? getString(R.string.open) : getString(R.string.close));
        overTimeRemindStatus.setText(overTimeRemindEnabled ? getString(R.string.open) : getString(R.string.close));
        vibrateRemindStatus.setText(vibrateRemindEnabled ? getString(R.string.open) : getString(R.string.close));
        backgroundSwitchStatus.setText(backgroundSwitchEnabled ? getString(R.string.open) : getString(R.string.close));
        robbillRemindStatus.setText(robbillRemindEnabled ? getString(R.string.open) : getString(R.string.close));

    }

    @Override
    public void onClick(View view) {
        // Maps each toggle id to switch number 1 to 5 for onToggleChanged. Ids not listed are
        // ignored.
        switch (view.getId()) {
            case R.id.dwd_grab_notify_toggleButton:
                onToggleChanged(1, view);
                break;
            case R.id.dwd_over_time_remind_toggle:
                onToggleChanged(2, view);
                break;
            case R.id.dwd_vibrate_remind_toggle:
                onToggleChanged(3, view);
                break;
            case R.id.dwd_background_switch_toggle:
                onToggleChanged(4, view);
                break;
            case R.id.dwd_robbill_remind_toggle:
                onToggleChanged(5, view);
                break;
        }
    }

    /**
     * A null view, a view that is not a ToggleButton, or a switchId outside 1 to 5 changes
     * nothing. Each branch updates the label, passes the value on, then sends one open or close
     * event.
     */
    private void onToggleChanged(int switchId, View view) {

        if (view != null && view instanceof ToggleButton) {
            // A ToggleButton flips its checked state before calling its click listener, so this is
            // already the new value.
            boolean currentValue = ((ToggleButton) view).isChecked();
            if (switchId == 1) {
                grabNotifyStatus.setText(currentValue ? getString(R.string.open) : getString(R.string.close));
                DwdRiderApplication.getInstance().setGrabNotifyOpen(currentValue);
                if (currentValue) {
                    MobclickAgent.onEvent(this, "grab_order_switch_open");
                } else {
                    MobclickAgent.onEvent(this, "grab_order_switch_close");
                }
            } else if (switchId == 2) {
                overTimeRemindStatus.setText(currentValue ? getString(R.string.open) : getString(R.string.close));
                DwdRiderApplication.getInstance().setOvertimeNotifyOpen(currentValue);
                if (currentValue) {
                    MobclickAgent.onEvent(this, "overtime_notify_switch_open");
                } else {
                    MobclickAgent.onEvent(this, "overtime_notify_switch_close");
                }
            } else if (switchId == 3) {
                vibrateRemindStatus.setText(currentValue ? getString(R.string.open) : getString(R.string.close));
                DwdRiderApplication.getInstance().setVibrateOpen(currentValue);
                if (currentValue) {
                    MobclickAgent.onEvent(this, "vibrate_notify_switch_open");
                } else {
                    MobclickAgent.onEvent(this, "vibrate_notify_switch_close");
                }
            } else if (switchId == 4) {
                backgroundSwitchStatus.setText(currentValue ? getString(R.string.open) : getString(R.string.close));
                DwdRiderApplication.getInstance().setBackgroundSwitchNotifyOpen(currentValue);
                if (currentValue) {
                    MobclickAgent.onEvent(this, "background_switch_notify_switch_open");
                } else {
                    MobclickAgent.onEvent(this, "background_switch_notify_switch_close");
                }
            } else if (switchId == 5) {
                robbillRemindStatus.setText(currentValue ? getString(R.string.open) : getString(R.string.close));
                DwdRiderApplication.getInstance().setRobbillRemindOpen(currentValue);
                if (currentValue) {
                    MobclickAgent.onEvent(this, "rob_alert_open");
                } else {
                    MobclickAgent.onEvent(this, "rob_alert_close");
                }
            }



        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gaining or losing. The key "guide_voice_setting" is shared
        // by this check and the call below, so the two must stay identical.
        if (!ShareStoreHelper.getBoolean(this,"guide_voice_setting")) {
            FloatLayerUtil.a().a(this,"guide_voice_setting");
        }
    }
}
