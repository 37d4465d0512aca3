/*
 * Connects to a paired Bluetooth label printer found by a fixed device name and prints waybill
 * templates through HPRTPrinterHelper. connectDevice (once a paired printer is found), printModel,
 * printImage and closeConnect throw IllegalStateException on the main looper. Their Async twins
 * hand a runnable to mExecutor.b and post the result back to listeners through a main-looper
 * Handler. A receiver registered in the constructor forwards adapter on/off, connection and ACL
 * events to the BondStateChangedListener until stop() unregisters it. connectDevice creates
 * mHPRTPrinterHelper, which printModel and getPaperStatus then use, so connecting comes first.
 */
package com.milavan.wireless.bluetooth;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.go.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BluetoothHelper {
    private final static int MILAVAN_LOGO_WIDTH = 120;
    private final static int MILAVAN_LOGO_HEIGHT = 120;
    private final static int CP_LOGO_WIDTH = 140;
    private final static int CP_LOGO_HEIGHT = 50;

    private static final String TAG = BluetoothHelper.class.getSimpleName();
    /**
     * The well-known Serial Port Profile UUID, used for the RFCOMM socket to the printer.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * getDevicesAddress matches paired devices against this exact name, and isPrinterConnected
     * compares against it as well.
     */
    private static final String DEVICE_NAME = "KM-300BU";
    /**
     * Passed as the printer name argument each time an HPRTPrinterHelper is created.
     */
    private static final String PRINTER_NAME = "CNPrinter";

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private HPRTPrinterHelper mHPRTPrinterHelper;


    /**
     * These are static, so they are shared by every instance. sCurrentDeviceName holds the last
     * ACL-connected device name and is announced again after a successful connect.
     */
    private static boolean sIsConnected;
    private static String sCurrentDeviceName;

    private BondStateChangedListener bondStateChangedListener;
    private c mExecutor;
    /**
     * Bound to the main looper, so every listener callback from the Async methods runs on the UI
     * thread.
     */
    private Handler mHandler;

    public final static int CONNECT_RESULT_NOT_FOUND_DEVICE = 1;
    public final static int CONNECT_RESULT_FAIl = 2;
    public final static int CONNECT_RESULT_SUCCESS = 3;

    public BluetoothHelper(Context context) {
        mContext = context;
        mExecutor = new c();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.getMainLooper());

        // The receiver stays registered for the helper's lifetime, until stop() unregisters it.
        registerReceiver();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Without a listener every event is dropped, including the ACL case, so
            // sCurrentDeviceName is updated only while a listener is set.
            if (bondStateChangedListener != null) {
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                    if (state == BluetoothAdapter.STATE_ON) {
                        bondStateChangedListener.onStateOn();
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        bondStateChangedListener.onStateOff();
                    }
                } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                    // Only CONNECTED and DISCONNECTED are forwarded, and intermediate connection
                    // states are ignored.
                    if (state == BluetoothAdapter.STATE_CONNECTED) {
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        bondStateChangedListener.onConnectionStateChangedToConnected(bluetoothDevice.getName());
                    } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                        bondStateChangedListener.onConnectionStateChangedToDisconnected();
                    }
                } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    sCurrentDeviceName = bluetoothDevice.getName();
                    bondStateChangedListener.onACLConnected(bluetoothDevice.getName());
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mContext.registerReceiver(mReceiver, intent);
    }

    public void stop() {
        // Exceptions are swallowed. On a second stop, for example, unregisterReceiver throws
        // IllegalArgumentException, so the listener is not cleared and no close is queued.
        try {
            mContext.unregisterReceiver(mReceiver);
            bondStateChangedListener = null;
            // The close goes through the executor because closeConnect rejects the main thread.
            closeConnectAsync();
        } catch (Exception e) {
        }
    }

    public boolean isAdapterEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    public void enableBluetooth(Activity activity, int requestCode) {
        Bluetooths.enableBluetooth(activity,requestCode);
    }

    public c getExecutor() {
        return mExecutor;
    }

    private void onConnectFinished(int result) {
        // After a successful connect, onACLConnected is sent again with the remembered name, so
        // the listener also hears it when the ACL broadcast came earlier.
        if (result == CONNECT_RESULT_SUCCESS && !TextUtils.isEmpty(sCurrentDeviceName) && bondStateChangedListener != null) {
            bondStateChangedListener.onACLConnected(sCurrentDeviceName);
        }
    }

    public void connectDeviceAsync(final OnConnectDeviceListener listener) {
        mExecutor.b(new Runnable() {
            @Override
            public void run() {
                final int result = connectDevice();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's listener is optional and is told before the helper sends
                        // its own announcement again.
                        if (listener != null) {
                            listener.onConnectFinished(result);
                        }
                        onConnectFinished(result);
                    }
                });
            }
        });
    }

    public void connectDeviceWithTryAsync(final OnConnectDeviceListener listener) {
        mExecutor.b(new Runnable() {
            @Override
            public void run() {
                final int result = connectDeviceWithTry();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onConnectFinished(result);
                        }
                        onConnectFinished(result);
                    }
                });
            }
        });
    }

    // On failure, restart the Bluetooth adapter and try once more
    public int connectDeviceWithTry() {
        // Only CONNECT_RESULT_FAIl triggers the retry, and NOT_FOUND returns at once. The restart
        // adds two 1500 ms waits, so the second attempt starts at least three seconds after the
        // first one fails.
        int result = connectDevice();
        if (result == CONNECT_RESULT_FAIl) {
            disableBluetooth();
            sleep();
            enableBluetooth();
            sleep();
            result = connectDevice();
        }
        return result;
    }

    /**
     * An interruption is logged and ignored, so the wait may end early.
     */
    private void sleep() {
        try {
            TimeUnit.MILLISECONDS.sleep(1500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    public int connectDevice() {
        int result = CONNECT_RESULT_FAIl;
        // Takes the first paired device named DEVICE_NAME. A null address returns NOT_FOUND before
        // the main-thread check, so that result can also come back on the main thread.
        String address = getDevicesAddress();

        if (TextUtils.isEmpty(address)) {
            return CONNECT_RESULT_NOT_FOUND_DEVICE;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("connectDevice must not call in main thread");
        }

        // An ongoing discovery scan is stopped before the socket connects, since scanning slows
        // connection setup.
        mBluetoothAdapter.cancelDiscovery();
        // getRemoteDevice only builds a handle from the address, and nothing connects until
        // mSocket.connect().
        mDevice = mBluetoothAdapter.getRemoteDevice(address);


        // 连接打印机
        try {
            // 创建RFCOMM通信通道
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
            else
                mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);

            // The socket built above is secure below API 15 and insecure (no authenticated link
            // key) from API 15 on. Discovery is cancelled once more, followed by a 500 ms pause.
            mBluetoothAdapter.cancelDiscovery();
            TimeUnit.MILLISECONDS.sleep(500);

            if (mBluetoothAdapter.isDiscovering()) {
                // Up to five more attempts, each after 500 ms, stopping at the first
                // cancelDiscovery that returns true. connect proceeds even if all five return
                // false.
                for(int i=0;i<5;i++){
                    TimeUnit.MILLISECONDS.sleep(500);
                    if(mBluetoothAdapter.cancelDiscovery()){
                        break;
                    }
                }
            }

            mSocket.connect();
        } catch (Exception e) {
            // The failed socket is closed, and a socket on RFCOMM channel 1 is created through the
            // createRfcommSocket method looked up by reflection. If this fallback also throws, the
            // method returns FAIL.
            closeSocketQuietly();
            Method m;
            try {
                m = mDevice.getClass().getMethod("createRfcommSocket",
                        new Class[]{int.class});
                mSocket = (BluetoothSocket) m.invoke(mDevice, 1);

                if (mBluetoothAdapter.isDiscovering()) {
                        for(int i=0;i<5;i++){
                            TimeUnit.MILLISECONDS.sleep(500);
                            if(mBluetoothAdapter.cancelDiscovery()){
                                break;
                            }
                        }
                }

                mSocket.connect();
            } catch (Exception e1) {
                Log.e(TAG, String.valueOf(e1.getMessage()));
                closeSocketQuietly();
                return result;
            }
        }

        try {
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();
        } catch (IOException e) {
            disConnect();
            return result;
        }

        // The streams and socket just opened are closed again, and a close error gives FAIL. Then
        // any previous helper's port is closed, and a new HPRTPrinterHelper opens its own
        // Bluetooth port to the same address, where status 0 means success.
        if (disConnect()) {
            // 初始化连接
            closeConnect();
            // The helper is replaced before PortOpen, so it is set even when the open fails or
            // throws. An exception leaves result at FAIL.
            mHPRTPrinterHelper = new HPRTPrinterHelper(mContext, PRINTER_NAME);
            try {
                // 打开端口
                int statusCode = mHPRTPrinterHelper.PortOpen("Bluetooth," + address);
                if (statusCode == 0) {
                    result = CONNECT_RESULT_SUCCESS;
                    sIsConnected = true;
                } else {
                    result = CONNECT_RESULT_FAIl;
                }
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        } else {
            result = CONNECT_RESULT_FAIl;
        }

        return result;
    }

    private void closeSocketQuietly() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }

    /**
     * Closes input, output and socket in that order, nulling each one. Returns true only if every
     * non-null one closed. An IOException stops the sequence at that stream and returns false.
     */
    private boolean disConnect() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("disConnect must not call in main thread");
        }
        boolean result = false;

        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when no bonded device carries DEVICE_NAME.
     */
    private String getDevicesAddress() {
        String address = null;
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (DEVICE_NAME.equals(device.getName())) {
                    address = device.getAddress();
                    break;
                }
            }
        }
        return address;
    }

    public void printTextAsync(final String text, final OnPrintFinishedListener listener) {
        mExecutor.b(new Runnable() {
            @Override
            public void run() {
                final int result = printText(text);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // listener has to be non-null here, and the result is delivered on the
                        // main thread.
                        listener.onPrintFinished(result);
                    }
                });
            }
        });
    }

    public int printText(String text) {
        return -1;
    }

    public void printImageAsync(final String text, final OnPrintFinishedListener listener) {
        mExecutor.b(new Runnable() {
            @Override
            public void run() {
                final int result = printImage(text);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(result);
                    }
                });
            }
        });
    }

    public int printImage(String logoBitmapPath) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("printImage must not call in main thread");
        }
        return -1;
    }

    public void closeConnectAsync() {
        mExecutor.b(new Runnable() {
            @Override
            public void run() {
                closeConnect();
            }
        });
    }

    /**
     * Closes only the printer port opened by the HPRT helper and leaves the RFCOMM socket fields
     * untouched. Errors are logged and ignored.
     */
    public void closeConnect() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("disConnect must not call in main thread");
        }
        try {
            if (mHPRTPrinterHelper != null) {
                mHPRTPrinterHelper.PortClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls come from mReceiver's broadcasts and from the re-announcement after a connect, and
     * both reach it on the main thread.
     */
    public interface BondStateChangedListener {
        void onStateOn();

        void onStateOff();

        void onConnectionStateChangedToConnected(String deviceName);

        void onConnectionStateChangedToDisconnected();

        void onACLConnected(String deviceName);
    }

    public void setBondStateChangedListener(BondStateChangedListener listener) {
        bondStateChangedListener = listener;
    }

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK, so mContext needs to be an Activity for
     * startActivity to succeed.
     */
    public void openBluetoothSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        mContext.startActivity(intent);
    }

    public int printQR(String content) {
        return -1;
    }

    public int printBarcode(String content) {
        return -1;
    }

    /**
     * True only after a connect has created the helper and its port reports open.
     */
    public boolean isCanPrint() {
        return mHPRTPrinterHelper != null && mHPRTPrinterHelper.IsOpened();
    }

    public void printModelAsync(final PrintModel printModel, final OnPrintFinishedListener listener) {
        mExecutor.b(new Runnable() {
            @Override
            public void run() {
                final int result = printModel(printModel);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrintFinished(result);
                    }
                });
            }
        });
    }

    public int printModel(final PrintModel printModel) {
        // Result is -1 by default. Paper status 1 gives -2. Status 0 prints and returns Single's
        // value when it is positive. Any other status, or a non-positive return, keeps -1; for
        // example, status 0 with Single returning 0 gives -1.
        int result = -1;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("printModel must not call in main thread");
        }
        // Milavan Template
        String templateName[] =
                {"DB.BAS", // 默认模板
                        "SF.BAS", // 顺丰的运单模板
                        "YD.BAS", // 韵达运单模板
                        "BSHT.BAS", // 宝尚运单模板
                        "YT.BAS" // 圆通运单模板
                };

        // Thirteen fields in a fixed order ending with the template name, and only templateName[0]
        // is used.
        String[] printDatas = new String[]{
                printModel.orderType,  // 入口模块数据
                printModel.firstCode,  // 一段码数据
                printModel.barCode,    // 条码数据
                printModel.cityName,   // 二段码数据
                printModel.receiverInfo,   // 收件人信息
                printModel.addressDetail1,  // 地址信息一
                printModel.addressDetail2,       // 地址信息二
                printModel.senderInfo1, // 寄件人信息一
                printModel.senderInfo2, // 寄件人信息二
                printModel.senderInfo3, // 寄件人信息三
                printModel.QRData,      // 二维码数据
                printModel.tip,         // Tip 数据
                templateName[0]         // 使用的模板名称
        };

        // 获取纸张状 态
        int sStatus = getPaperStatus();
        // getPaperStatus calls into mHPRTPrinterHelper, so a connect must already have created it.
        if (sStatus == 1) {  // 纸尽
            result = -2;
        }else if(sStatus == 0){
            int ret = mHPRTPrinterHelper.Single(printDatas);
            if(ret > 0) {
                result = ret;
            }
        }
        return result;
    }

    /**
     * Scales a resource bitmap to exactly width by height and recycles the original. For example,
     * a 200 by 100 source scaled to 140 by 50 gives factors 0.7 and 0.5.
     */
    private Bitmap getScaleBitmap(int id, int width, int height) {
        Bitmap originBitmap = BitmapFactory.decodeResource(
                mContext.getResources(), id);
        int bitmapWidth = originBitmap.getWidth();
        int bitmapHeight = originBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / bitmapWidth);
        float scaleHeight = ((float) height / bitmapHeight);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaleBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
                bitmapWidth, bitmapHeight, matrix, true);
        originBitmap.recycle();
        return scaleBitmap;
    }

    /**
     * Only compares the given name with DEVICE_NAME and does not query any connection state.
     */
    public boolean isPrinterConnected(String name) {
        return !TextUtils.isEmpty(name) && name.equals(DEVICE_NAME);
    }

    /**
     * disable and enable return immediately while the adapter changes state in the background,
     * which is why connectDeviceWithTry sleeps after each call.
     */
    private void disableBluetooth() {
        mBluetoothAdapter.disable();
    }

    private void enableBluetooth() {
        mBluetoothAdapter.enable();
    }

    // 获取打印机状态
    public int getPaperStatus() {
        return mHPRTPrinterHelper.Getpaperstatus();
    }
}
