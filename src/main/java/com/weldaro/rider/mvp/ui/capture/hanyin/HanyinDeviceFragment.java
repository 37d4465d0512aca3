/*
 * Shows a dialog listing Bluetooth devices and forwards the user's choice to a DeviceListener. The
 * caller sets the list and the listener with setDevices and setDeviceListener before the view is
 * created, because initViews reads both only once, when onCreateView runs. The list adapter is
 * normally injected through the activity component; if it is still null, a new one is built from
 * the hosting activity. onStart fixes the dialog size at 300 by 450 dp, and onDestroy drops the
 * listener reference.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.mvp.base.BaseDaggerDialogFragment;

import java.util.LinkedList;

import javax.inject.Inject;

public class HanyinDeviceFragment extends BaseDaggerDialogFragment {
    private static final String TAG = "HanyinFragment";
    // xml views
    private TextView titleView;

    private ListView listView;


    private HanyinScannerManager.DeviceListener deviceListener;

    //hanyin 设备列表
    @Inject
    SelectDeviceAdapter adapter;

    private LinkedList<BluetoothDevice> devices;

    @Inject
    public HanyinDeviceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A color of 0 gives a transparent window background, so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = inflater.inflate(R.layout.dwd_dialog_list, container, false);
        titleView = rootView.findViewById(R.id.dwd_dialog_title);
        listView = rootView.findViewById(R.id.dwd_dialog_list_view);
        rootView.findViewById(R.id.dwd_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss lets the close button work even after the
                // activity has saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        initViews();
        return rootView;
    }

    @Override
    public void inject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "HanyinFragmentonAttach: ");
        // Only a BaseActivity host is recorded as the attach activity that onStart uses to convert
        // dp to pixels.
        if (context instanceof BaseActivity) {
            setAttachActivity((BaseActivity) context);
            Log.d(TAG, "onAttach: onAttach");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(DisplayUtil.dip2px(getAttachActivity(), 300), DisplayUtil.dip2px(getAttachActivity(), 450));
    }

    private void initViews() {
        titleView.setText("请选择蓝牙设备");
        // Fallback for when injection supplied no adapter. With no activity there is nothing to
        // build one from, so the list is left without an adapter.
        if (adapter == null) {
            if (getActivity() == null) {
                return;
            }
            adapter = new SelectDeviceAdapter(getActivity());
        }
        // A null or empty device list leaves the adapter's items untouched.
        if(devices != null && devices.size() >0){
            adapter.setItems(devices);
        }
        // Passing the listener down lets a tapped row reach the manager. If setDeviceListener has
        // not been called yet, null is passed.
        adapter.setConnectListener(deviceListener);
        listView.setAdapter(adapter);
    }

    public void setDevices(LinkedList<BluetoothDevice> devices) {
        this.devices = devices;
    }

    public void setDeviceListener(HanyinScannerManager.DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceListener = null;
    }
}
