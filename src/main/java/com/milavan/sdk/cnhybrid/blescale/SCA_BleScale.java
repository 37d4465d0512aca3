/*
 * Reads weight from scales that broadcast measurements in BLE advertisements. connectDevice
 * records the chosen device and starts a low-latency LE scan filtered to one service UUID, using
 * ScanCallback on API 21+ and LeScanCallback on API 18–20. No GATT connection is made. Each
 * advertisement goes to handleResult, which drops records from other addresses, pulls out and
 * checks a 12-byte frame in bytestoAnalysis, and posts the weight through the manager. disconnect
 * clears the stored device and stops whichever scan the API level started.
 */
package com.milavan.sdk.cnhybrid.blescale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.le.BluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;

public class SCA_BleScale extends AbsBleScale {

    /**
     * Both callbacks funnel into handleResult, so frames are parsed the same way whichever scan
     * API is active.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handleResult(scanRecord, device.getName(), device.getAddress());
        }
    };

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleResult(result.getScanRecord().getBytes(), result.getDevice().getName(), result.getDevice().getAddress());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    @Override
    public void disconnect(){
        super.disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Must mirror the branch in connectDevice, so the callback object that started the scan is
        // the one stopped.
        if (Build.VERSION.SDK_INT >= 21) {
            android.bluetooth.le.BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } else if (Build.VERSION.SDK_INT >= 18) {
            adapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void connectDevice(Context context, String deviceName, String deviceAddr) {
        try {
            super.connectDevice(context, deviceName, deviceAddr);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // 扫描经由安全SDK的代理方法启动
            if (Build.VERSION.SDK_INT >= 21) {
                if (adapter.getBluetoothLeScanner() != null) {
                    BluetoothLeScanner.startScan(adapter.getBluetoothLeScanner(), buildScanFilters(), buildScanSettings(), mScanCallback);
                }
            } else if (Build.VERSION.SDK_INT >= 18) {
                com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.BluetoothAdapter.startLeScan(adapter, mLeScanCallback);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        String mUuid = "FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF";
        ParcelUuid mUuidMask = ParcelUuid.fromString(mUuid);
        // A mask of all ones makes every bit of the service UUID significant, so only
        // advertisements listing exactly that UUID reach the callback.
        builder.setServiceUuid(ParcelUuid.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"), mUuidMask);
        filters.add(builder.build());
        return filters;
    }

    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        ScanSettings settings = null;
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //匹配模式
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            // On API 23+, aggressive matching and reporting every match deliver repeated
            // advertisements from the scale, not just the first sighting.
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        settings = builder.build();
        return settings;
    }

    private void handleResult(byte[] value,String devicename,String deviceaddr){
        // Records are ignored until connectDevice has stored the target, and again after
        // disconnect clears it.
        if(connectedDeviceAddr == null || connectedDeviceName == null){
            return;
        }
        if(!connectedDeviceAddr.equals(deviceaddr)){
            return;
        }
        ScaleDevice dev = new ScaleDevice();
        if (bytestoAnalysis(value, dev) && dev.divce_type != 2) {
            dev.devicename = devicename;
            dev.deviceaddr = deviceaddr;
            // Only scale_kg is posted; type-2 frames carry no weight and are not posted.
            DwdBLEScaleManager.instance().postResult(String.valueOf(dev.scale_kg));
        }
    }

    /**
     * Finds the first header FA FB (display 1) or FF FE (display 0) that has at least 12 bytes
     * from it, copies those bytes into CmdInfo, and checks the last one against sum8xor of the
     * first 11. Returns false on empty input, when no complete frame exists, or on a checksum
     * mismatch. Otherwise it fills device from the frame.
     */
    private boolean bytestoAnalysis(byte[] bytes, ScaleDevice device)
    {
        byte[] CmdInfo = new byte[12];
        if (bytes.length == 0) return false;
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i] == (byte) 0xFA)
            {
                // A header too close to the end to hold 12 bytes is skipped, and the search goes
                // on.
                if (bytes.length - i >= 12)
                {
                    if (bytes[i + 1] == (byte) 0xFB)
                    {

                        for (int c = 0; c < 12; c++)
                        {
                            CmdInfo[c] = bytes[i + c];
                        }
                        device.display = 1;
                        break;
                    }
                }
            }
            else if (bytes[i] == (byte) 0xFF)
            {
                if (bytes.length - i >= 12)
                {
                    if (bytes[i + 1] == (byte) 0xFE)
                    {
                        for (int c = 0; c < 12; c++)
                        {
                            CmdInfo[c] = bytes[i + c];
                        }
                        device.display = 0;
                        break;
                    }
                }
            }
            // Reached only when the last byte was examined without a break, meaning no complete
            // frame was found.
            if (i == bytes.length - 1)
            {
                return false;
            }
        }
        byte sum = sum8xor(CmdInfo, 11);
        if (sum != CmdInfo[11]) return false;
        // High nibble is the type and low nibble the stable flag, so byte 2 = 0x21 gives type 2
        // and stable 1. The byte is sign-extended before the shift, so values from 0x80 up give a
        // negative type.
        device.divce_type = CmdInfo[2] >> 4;
        device.stable = CmdInfo[2] & (byte) 0x0F;
        if (device.divce_type != 2)
        {
            // Bytes 3–6 and 7–10 are little-endian IEEE floats holding the current and total
            // weight.
            device.scale_kg = ArryToFloat(CmdInfo, 3);
            device.sum_kg = ArryToFloat(CmdInfo, 7);
        }
        else
        {
            // Type-2 frames hold four signed little-endian 16-bit values in tenths of a
            // centimetre. For example, bytes E8 03 give 1000, which is 100.0 cm.
            device.real_cm = (float) ((short) ((short) (CmdInfo[3] & 0xff) | (short) (((CmdInfo[4] & 0xff) << 8))) / 10.0);
            device.Long_cm = (float) ((short) ((short) (CmdInfo[5] & 0xff) | (short) (((CmdInfo[6] & 0xff) << 8))) / 10.0);
            device.wide_cm = (float) ((short) ((short) (CmdInfo[7] & 0xff) | (short) (((CmdInfo[8] & 0xff) << 8))) / 10.0);
            device.High_cm = (float) ((short) ((short) (CmdInfo[9] & 0xff) | (short) (((CmdInfo[10] & 0xff) << 8))) / 10.0);
            // Multiplying cm³ by 0.000001 gives m³. For example, 100 × 50 × 20 cm = 100000 cm³ =
            // 0.1 m³.
            device.volume_m3 = (float) (device.wide_cm * device.High_cm * device.Long_cm * 0.000001);
        }
        return true;
    }

    /**
     * Builds an int from four little-endian bytes and reinterprets its bits as a float. Each mask
     * removes the sign extension of the byte just ORed in. For example, 00 00 80 3F becomes
     * 0x3F800000, which is 1.0f.
     */
    static float ArryToFloat(byte bytes[], int index)
    {
        int l;
        l = bytes[index + 0];
        l &= 0xff;
        l |= ((long) bytes[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) bytes[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) bytes[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * Adds the first size bytes as unsigned values and returns the low byte of the sum with every
     * bit inverted. For example, a sum of 0x123 gives 0x123 ^ 0xFF = 0x1DC, returned as 0xDC.
     */
    private byte sum8xor(byte[] s, int size)
    {
        int sum = 0;
        for (int i = 0; i < size; i++)
        {
            sum += s[i] & 0xff;
        }
        return (byte) ((sum ^ 0xFF));
    }

    // 原样抛出代理方法可能声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so any Throwable from the scan
        // calls propagates unchanged without a throws clause. The RuntimeException return type
        // only lets callers write throw; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Holds one decoded frame. Weight fields are set only for frames other than type 2, and
     * dimension and volume fields only for type 2. The rest keep their default of zero.
     */
    public class ScaleDevice
    {
        public int divce_type;
        public String devicename;
        public String deviceaddr;
        public int stable;
        public float scale_kg;
        public float sum_kg;
        public float real_cm;
        public float Long_cm;
        public float wide_cm;
        public float High_cm;
        public float volume_m3;
        public int display;
    }
}
