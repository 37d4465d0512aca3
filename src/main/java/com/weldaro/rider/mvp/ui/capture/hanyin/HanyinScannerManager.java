/*
 * Connects to a bonded Bluetooth scanner and turns its Gatt data into text codes for a listener.
 * The expected flow is bind(activity) and then open(), which proceeds only when the application
 * flag and Bluetooth are both on. open() lists bonded devices whose names start with HPRT and
 * shows them in the lazily created HanyinDeviceFragment. Picking a device runs startConnect, which
 * arms a 5-second timeout, connects, and 300 ms after success checks the work mode in setPattern.
 * Both successful mode paths end in listen(), which passes each non-empty code to the
 * OnConnectListener; close() clears the activity, listener and flag, so bind must run again before
 * reuse.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.example.bluetooth.prt.HPRTHelper;
import com.example.bluetooth.prt.HidConncetUtil;

import dagger.Lazy;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.inject.Inject;

public class HanyinScannerManager implements IHanyinScannerManager {
    private static final String TAG = "Hanyin";
    /**
     * These values are compared with the third byte of the work-mode reply in setPattern.
     * PATTERN_GATT is also the mode written back when the device reports PATTERN_HID.
     */
    private static final int PATTERN_GATT = 1;
    private static final int PATTERN_HID = 2;

    private BaseActivity context;

    //连接是否成功，用于超时判断
    private boolean connectSuccess = false;
    /**
     * Bound to the main looper so the timeout touches the activity's dialogs on the UI thread.
     * startConnect, onConnectFailed and close each cancel any pending timeout with
     * removeCallbacksAndMessages(null).
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Lazy so the device dialog is created only when devices are first shown. After that the
     * fragment is cached in hanyinFragment and reused for later shows.
     */
    @Inject
    Lazy<HanyinDeviceFragment> lazyHanyinFragment;

    /**
     * Created on the first getHprtHelper call and passed into buleconnect; until then it is null.
     */
    private HidConncetUtil hidConncetUtil;

    private BluetoothAdapter bluetoothAdapter;
    private HanyinDeviceFragment hanyinFragment;
    private OnConnectListener listener;


    @Inject
    public HanyinScannerManager() {
    }

    /**
     * Must be called before open or startConnect, because showing the dialog and the progress and
     * failure dialogs all use this activity.
     */
    public void bind(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void open() {
        if (isSwitchOpen() && isBluetoothOpen()) {
            LinkedList<BluetoothDevice> bindedDevices = getBindedDevices();
            showHanyinDevices(bindedDevices);
        }
    }

    @Override
    public boolean isSwitchOpen() {
        //开关是否打开
        return DwdRiderApplication.hySdkOpen == 1;
    }


    @Override
    public boolean isBluetoothOpen() {
        // Also stores the default adapter in the field that getBindedDevices reads, so
        // isBluetoothOpen must run first. A device without Bluetooth gives null here and the
        // method returns false.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    @Override
    public LinkedList<BluetoothDevice> getBindedDevices() {
        // Returns null rather than an empty list when there is no adapter or no bonded device. A
        // bonded set where no name passes the filter returns an empty list instead.
        if (bluetoothAdapter == null) return null;
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        if (bondedDevices == null || bondedDevices.isEmpty()) {
            return null;
        }
        Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
        if (iterator == null) {
            return null;
        }
        LinkedList<BluetoothDevice> devices = new LinkedList<>();
        while (iterator.hasNext()) {
            BluetoothDevice next = iterator.next();
            // Keeps only devices whose name is non-empty and starts with HPRT, matched
            // case-sensitively. For example, bonded names "HPRT-01" and "Phone" give a one-element
            // list.
            if (next != null && !TextUtils.isEmpty(next.getName()) && next.getName().startsWith("HPRT")) {
                devices.add(next);
            }
        }
        Log.d(TAG, "getBindedDevices: " + Arrays.toString(devices.toArray()));
        return devices;
    }

    @Override
    public void showHanyinDevices(LinkedList<BluetoothDevice> bluetoothDevices) {
        // A null or empty list shows nothing, so open() does nothing visible when no matching
        // device is bonded.
        if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
            if (hanyinFragment == null) {
                hanyinFragment = lazyHanyinFragment.get();
            }
            if (hanyinFragment != null) {
                hanyinFragment.setDevices(bluetoothDevices);
                hanyinFragment.show(context.getSupportFragmentManager(), "HanyinFragment");
                // show() commits a fragment transaction that runs later. The listener set here is
                // therefore normally in place by the time onCreateView hands it to the adapter.
                hanyinFragment.setDeviceListener(device -> {
                    //连接设备
                    startConnect(device);
                });
            }
        }
    }

    @Override
    public HPRTHelper getHprtHelper() {
        // Only the HidConncetUtil is cached here. The helper itself is fetched from
        // HPRTHelper.getHPRTHelper on every call.
        if (hidConncetUtil == null) {
            hidConncetUtil = new HidConncetUtil(DwdRiderApplication.getInstance());
        }
        return HPRTHelper.getHPRTHelper(DwdRiderApplication.getInstance());
    }


    /**
     * 连接设备
     */
    @Override
    public void startConnect(BluetoothDevice device) {
        if (device == null) return;
        // Resetting the flag makes this attempt's timeout depend only on this attempt's outcome.
        connectSuccess = false;
        getHprtHelper().setDevice(device);
        Log.d(TAG, "startConnect: 开始连接");
        context.showProgressDialog("正在连接...");
        //超时判断
        timeoutHandler.removeCallbacksAndMessages(null);
        // Runs after 5000 ms. If neither onConnectSuccess nor setGattSuccess has set
        // connectSuccess by then, it closes the progress dialog and shows the failure dialog,
        // unless the activity is finishing.
        timeoutHandler.postDelayed(() -> {
            if (!connectSuccess) {
                if (!context.isFinishing()) {
                    context.dismissProgressDialog();
                    onConnectFailed();
                }
            }
        }, 5000);
        getHprtHelper().buleconnect(hidConncetUtil, context, new HPRTHelper.onConnect() {
            @Override
            public void succeed() {
                Log.d(TAG, "succeed buleconnect: 连接成功");
                // The work-mode check is delayed 300 ms after the connect callback. setPattern
                // then decides whether the connection counts as complete.
                getMainHandler().postDelayed(() -> {
                    setPattern();
                }, 300);
            }

            @Override
            public void failure() {
                // A failure does not wait for the timeout. onConnectFailed also cancels the
                // timeout, so the failure dialog is not shown a second time.
                context.dismissProgressDialog();
                onConnectFailed();
                Log.d(TAG, "succeed: 连接失败");
            }
        });
    }

    @Override
    public void onConnectSuccess() {
        // Reached only for a device already in Gatt mode; the Hid path goes through setGattSuccess
        // instead.
        context.toastWithImage("连接成功", 0);
        context.dismissProgressDialog();
        if (hanyinFragment != null) {
            hanyinFragment.dismissAllowingStateLoss();
        }
        listen();
        // Setting the flag makes the pending timeout find the attempt finished and do nothing.
        connectSuccess = true;
    }

    @Override
    public void onConnectFailed() {
        // The timeout is cancelled first so the same attempt cannot raise a second failure dialog.
        timeoutHandler.removeCallbacksAndMessages(null);
        connectSuccess = false;
        if (context.isFinishing()) return;
        CustomDialog.showCustom(context,
                context.getString(R.string.dwd_connect_fail),
                context.getString(R.string.dwd_connect_fail_tip),
                null,
                context.getString(R.string.i_know), null, null);
    }

    @Override
    public void close() {
        // The disconnect callback is empty. close() does not wait for the result and clears its
        // own state immediately.
        getHprtHelper().disconnect(new HPRTHelper.onDisconnect() {
            @Override
            public void succeed() {

            }
        });
        timeoutHandler.removeCallbacksAndMessages(null);
        // After this, context is null, so bind must run again before any method that uses the
        // activity.
        context = null;
        listener = null;
        connectSuccess = false;
    }

    @Override
    public Handler getMainHandler() {
        // Returns a new main-looper handler on every call. Callbacks posted on it are not removed
        // when timeoutHandler is cleared.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * 判断是否是Gatt，若是则连接成功
     * 若是Hid，则设置为Gatt
     */
    @Override
    public void setPattern(){
        // Reads the work mode and branches on byte index 2. PATTERN_GATT means connected, and
        // PATTERN_HID triggers a switch with setWorkModel(PATTERN_GATT). Any other value, or a
        // failed read or write, ends in onConnectFailed.
        getHprtHelper().getWorkModel(new HPRTHelper.onWorkModel() {
            @Override
            public void succeed(byte[] bytes) {
                Log.d(TAG, "succeed: "+bytes[2]);
                if(bytes[2] == PATTERN_GATT){
                    //gatt
                    onConnectSuccess();
                }
                else if(bytes[2] == PATTERN_HID){
                    //hid
                    // set gatt ,setGattSuccess
                    if(getHprtHelper().setWorkModel(PATTERN_GATT)){
                        setGattSuccess();
                    }
                    else{
                        //没设置成功
                        onConnectFailed();
                    }
                }
                else{
                    onConnectFailed();
                }
            }

            @Override
            public void failure() {
                Log.d(TAG, "failure: 256");
                onConnectFailed();
            }
        });
    }

    /**
     * 切换为gatt成功
     */
    @Override
    public void setGattSuccess() {
        // On a finishing activity nothing happens and connectSuccess stays false. The pending
        // timeout also skips its dialog, because it checks isFinishing.
        if (context.isFinishing()) return;
        context.dismissProgressDialog();
        // Unlike onConnectSuccess, this path closes the device list from the click listener passed
        // to this dialog rather than immediately.
        CustomDialog.showCustom(context,
                "",
                context.getString(R.string.dwd_connect_success_first),
                "",
                context.getString(R.string.i_know), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hanyinFragment != null) {
                            hanyinFragment.dismissAllowingStateLoss();
                        }
                    }
                });
        listen();
        connectSuccess = true;
    }

    @Override
    public String byteASCIIstr(byte[] array){
        // Maps each byte to the char with the same value, so bytes 0x41 0x42 give "AB" and an
        // empty array gives "". Negative bytes are sign-extended and become chars at 0xFF80 and
        // above.
        String text =  "";
        for (int a = 0;a<array.length;a++){
            text +=(char) array[a];
        }
        return text;
    }

    @Override
    public void listen(){
        // Registers the data callback. Each non-empty decoded code goes to the listener set by
        // setConnectListener and is dropped if no listener is set.
        getHprtHelper().getGattData(new HPRTHelper.onGattdata() {
            @Override
            public void getdata(byte[] bytes) {
                String code = byteASCIIstr(bytes);
                Log.d(TAG, "getdata: "+code);
                if(!TextUtils.isEmpty(code)) {
                    if (listener != null) {
                        listener.onResult(code);
                    }
                }
            }
        });
    }

    /**
     * Can be set before or after connecting, because listen reads the field on every incoming data
     * event; close() clears it.
     */
    public void setConnectListener(OnConnectListener connectListener) {
        this.listener = connectListener;
    }


    /**
     * Receives each scanned code as text.
     */
    public interface OnConnectListener {
        void onResult(String data);
    }

    /**
     * Implemented in showHanyinDevices to start a connection for the tapped device.
     */
    public interface DeviceListener {
        void onDeviceSelect(BluetoothDevice device);
    }
}
