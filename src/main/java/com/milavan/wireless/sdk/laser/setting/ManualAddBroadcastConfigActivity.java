/*
 * Shows the broadcast configurations the laser SDK listens for, mixing built-in entries with ones
 * a user adds by hand. onCreate builds the toolbar and the list, then loadManualConfig fills
 * manualConfigList, which the adapter shares and renders. The toolbar's right button opens a
 * dialog whose inputs are bound to this activity's fields. Its OK button runs addBroadcastConfig,
 * which validates the input, writes the new entry into both the local settings string and the
 * OrangeConfigManager merge string, and reloads the list. Both stores hold JSON arrays of
 * BroadcastInfo handled by one Gson instance.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.sdk.laser.R;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastConfig;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastInfo;
import com.milavan.wireless.sdk.laser.orange.OrangeConfigManager;
import com.milavan.wireless.sdk.laser.util.ContextUtil;
import com.milavan.wireless.sdk.laser.util.ScreenUtils;
import com.milavan.wireless.sdk.laser.util.SoftKeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手动配置广播
 *
 */
public class ManualAddBroadcastConfigActivity extends Activity {

    /**
     * These fields are rebound to the views of each newly inflated dialog, so
     * generateOneBroadcastInfo reads whichever dialog was opened last. They stay null until the
     * dialog is first opened.
     */
    private EditText broadcastActionEdit;
    private EditText categoryEdit;
    private EditText keyEdit;
    private RadioGroup keyTypeRadioGroup;
    private RadioButton keyTypeStringRadio;
    private RadioButton keyTypeByteRadio;

    /**
     * The same list object is handed to the adapter, so loadManualConfig refills it in place
     * rather than replacing it.
     */
    private ArrayList<BroadcastInfo> manualConfigList = new ArrayList<>();
    private ManualBroadcastConfigAdapter adapter;
    private RecyclerView alreadyManualConfigRecyclerView;

    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_laser_sdk_activity_manual_add_broadcast);
        initToolbar();
        initRecyclerView();
        loadManualConfig();
    }

    private void initToolbar() {
        final TextView titleView = findViewById(R.id.title_view);
        titleView.setText(R.string.manual_add_broadcast_info);
        ImageView rightBtn = findViewById(R.id.right_image);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog and layout are inflated on every tap, so no input carries over from
                // an earlier dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(ManualAddBroadcastConfigActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                final View layout = LayoutInflater.from(ManualAddBroadcastConfigActivity.this).inflate(R.layout.scan_laser_sdk_dialog_add_broadcast_info, null);
                dialog.setView(layout);
                final AlertDialog alertDialog = dialog.create();

                broadcastActionEdit = layout.findViewById(R.id.broadcast_action_edit);
                categoryEdit = layout.findViewById(R.id.category_edit);
                keyEdit = layout.findViewById(R.id.key_edit);
                keyTypeRadioGroup = layout.findViewById(R.id.key_type_radio_group);
                keyTypeStringRadio = layout.findViewById(R.id.key_type_string_radio);
                keyTypeByteRadio = layout.findViewById(R.id.key_type_byte_radio);

                View okBtn = layout.findViewById(R.id.ok_button);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On invalid input addBroadcastConfig returns false after showing a toast,
                        // and the dialog stays open for correction. Reloading after a save puts
                        // the new entry at the top, because it is appended last and the list is
                        // then reversed.
                        if (addBroadcastConfig()) {
                            SoftKeyboardUtils.hideSoftInput(keyEdit, ManualAddBroadcastConfigActivity.this);
                            alertDialog.dismiss();
                            loadManualConfig();
                            Toast.makeText(ManualAddBroadcastConfigActivity.this, "配置已经生效", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alertDialog.show();
                // ColorDrawable(0) is fully transparent, so only the layout's own background is
                // visible.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
                // For example, a 1080-pixel display where 60dp is 180 pixels gives a
                // 900-pixel-wide dialog.
                params.width = ScreenUtils.getDisplayWidth(ManualAddBroadcastConfigActivity.this) - ScreenUtils.dip2px(getApplicationContext(), 60f);
                alertDialog.getWindow().setAttributes(params);
            }
        });
        // When changes are not allowed, the add button stays visible but cannot be tapped, and the
        // list is still shown.
        if(OrangeConfigManager.getInstance(ContextUtil.getContext()).getNotAllowChange()){
            rightBtn.setEnabled(false);
        }

        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        alreadyManualConfigRecyclerView = findViewById(R.id.already_manual_config_recycler);
        adapter = new ManualBroadcastConfigAdapter(this, manualConfigList);
        alreadyManualConfigRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        alreadyManualConfigRecyclerView.setAdapter(adapter);
    }

    /**
     * Built-in entries from BroadcastConfig.configs come first, then the manual entries. Each
     * manual entry replaces any equal entry already present and moves to the end, and the whole
     * list is then reversed. For example, built-ins [A, B] and manual [B2, C], with B2 equal to B,
     * give [A, B2, C], which is shown as [C, B2, A].
     */
    private void loadManualConfig() {
        manualConfigList.clear();
        manualConfigList.addAll(BroadcastConfig.configs.values());

        //优先使用已经配置的orange配置手动配置广播数据
        String manualAddedBroadcastConfig;
        // A non-null hit config makes the merge string the source, and only otherwise is the local
        // settings string read. Every add writes to both, so either source includes new entries.
        if (OrangeConfigManager.getInstance(getApplicationContext()).getHitConfig() != null){
            manualAddedBroadcastConfig = OrangeConfigManager.getInstance(getApplicationContext()).getManualAddBroadcastMergeOrange();
        }else {
            manualAddedBroadcastConfig = LaserSettingManager.getInstance(getApplicationContext()).getManualAddedBroadcastConfig();
        }
        if (!TextUtils.isEmpty(manualAddedBroadcastConfig)) {
            List<BroadcastInfo> list = gson.fromJson(manualAddedBroadcastConfig, new TypeToken<List<BroadcastInfo>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (BroadcastInfo info : list) {
                    if (manualConfigList.contains(info)) {
                        manualConfigList.remove(info);
                    }
                    manualConfigList.add(info);
                }
            }
        }
        Collections.reverse(manualConfigList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Action and key are required and category is optional. Action is checked before key, so at
     * most one hint is toasted per attempt before null is returned.
     */
    private BroadcastInfo generateOneBroadcastInfo() {
        String action = broadcastActionEdit.getText().toString().trim();
        String category = categoryEdit.getText().toString().trim();
        String key = keyEdit.getText().toString().trim();

        if (TextUtils.isEmpty(action)) {
            Toast.makeText(this, broadcastActionEdit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, keyEdit.getHint().toString(), Toast.LENGTH_SHORT).show();
            return null;
        }

        // Any state other than the string radio being checked, including neither being checked,
        // yields the byte-array type.
        BroadcastInfo.Type type = keyTypeStringRadio.isChecked() ? BroadcastInfo.Type.TYPE_STRING : BroadcastInfo.Type.TYPE_BYTEARRAY;
        BroadcastInfo info = new BroadcastInfo(action, key, type);
        // An empty category leaves info.category as the constructor set it; the adapter shows "-"
        // when it is null.
        if (!TextUtils.isEmpty(category)) {
            info.category = category;
        }
        return info;
    }

    private boolean addBroadcastConfig() {
        BroadcastInfo broadcastInfo = generateOneBroadcastInfo();
        if (broadcastInfo == null) {
            return false;
        }

        //保存到本地设置
        addToLaserSetting(broadcastInfo);

        //保存到orange配置
        addToOrangeConfig(broadcastInfo);

        return true;
    }

    /**
     * Read-modify-write of the local settings JSON: the stored array is parsed, any equal entry is
     * removed, the new one is appended, and the array is saved back. Re-adding an equal entry
     * replaces it and moves it to the end instead of duplicating it.
     */
    private void addToLaserSetting(BroadcastInfo newBroadcastInfo){
        String manualAddedBroadcastConfig = LaserSettingManager.getInstance(getApplicationContext()).getManualAddedBroadcastConfig();

        List<BroadcastInfo> list = null;
        if (!TextUtils.isEmpty(manualAddedBroadcastConfig)) {
            //简单防止配置出错导致保存无法生效
            list = gson.fromJson(manualAddedBroadcastConfig, new TypeToken<List<BroadcastInfo>>(){}.getType());
        }
        // Covers an empty stored string and a parse that yields null, so the first save starts
        // from an empty array.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.contains(newBroadcastInfo)) {
            list.remove(newBroadcastInfo);
        }
        list.add(newBroadcastInfo);
        LaserSettingManager.getInstance(getApplicationContext()).setManualAddedBroadcastConfig(gson.toJson(list));
    }

    /**
     * Does the same as addToLaserSetting, but against the merge string that loadManualConfig
     * prefers when a hit config exists.
     */
    private void addToOrangeConfig(BroadcastInfo newBroadcastInfo){
        String manualAddBroadcastMergeOrange = OrangeConfigManager.getInstance(getApplicationContext()).getManualAddBroadcastMergeOrange();

        List<BroadcastInfo> list = null;
        if (!TextUtils.isEmpty(manualAddBroadcastMergeOrange)) {
            //简单防止配置出错导致保存无法生效
            list = gson.fromJson(manualAddBroadcastMergeOrange, new TypeToken<List<BroadcastInfo>>(){}.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.contains(newBroadcastInfo)) {
            list.remove(newBroadcastInfo);
        }
        list.add(newBroadcastInfo);
        OrangeConfigManager.getInstance(getApplicationContext()).setManualAddBroadcastMergeOrange(gson.toJson(list));
    }

}
