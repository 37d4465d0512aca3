/*
 * Wraps a native barcode engine, loaded from the qrengine library, behind Java methods that keep
 * two native handles: instanceId for the decoding engine created by initEngine, and
 * detectInstanceId for a separate detector created by initQrDetect. The static part loads the
 * library once and holds a pluggable signature check. The library has to be loaded before any
 * native call; otherwise the JVM raises UnsatisfiedLinkError, which the wrappers turn into a
 * QrNativeException with RUNTIME_ERROR. Each handle starts at -1, is set by its init method and is
 * reset to -1 by its destroy method, and most wrappers test it and skip the native call or return
 * null or false while it is -1. Decode wrappers send the WorkMode index to native code, and most
 * byte paths stamp the chosen SensitivityLevel on the result and flag strongly rotated codes.
 */
package com.alipay.streammedia.qr;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.util.Log;

import java.nio.ByteBuffer;

public class QRNativeEngineApi {
    private static final String TAG = "QRNativeEngine";
    /**
     * Handle of the native decoding engine; -1 means none. initEngine sets it and Destory resets
     * it. The -1 test in nearly every wrapper turns calls made outside that window into no-ops or
     * null results.
     */
    private long instanceId = -1;
    /**
     * Handle of the detector used by qrDetect. It follows the same -1 convention but has its own
     * lifecycle: initEngine and Destory never touch it, so both can exist side by side and each
     * must be released through its own method.
     */
    private long detectInstanceId = -1;

    /**
     * Default loader used when loadLibrariesOnce receives null. It resolves the name through
     * System.loadLibrary, so the platform maps qrengine to its own library file name,
     * libqrengine.so on Android.
     */
    private static final LibLoader sLocalLibLoader = new LibLoader() {
        @Override
        public void loadLibrary(String name) throws UnsatisfiedLinkError,
            SecurityException {
            System.loadLibrary(name);
        }
    };

    /**
     * Fallback installed by setAppSignCheck(null). It performs no check and reports success on
     * every call.
     */
    private static final SoSignCheck sLocalSoSignChecker = new SoSignCheck() {
        @Override
        public boolean check() throws UnsatisfiedLinkError, SecurityException {
            return true;
        }

    };

    /**
     * Declared volatile so that any thread reading it sees the result of a finished load. Writes
     * happen only inside the lock in loadLibrariesOnce, and the flag stays false after a failed
     * load, so the next call tries again.
     */
    private static volatile  boolean mIsLibLoaded = false;
    /**
     * Starts null and is filled only by setAppSignCheck. check() dereferences it directly, so
     * setAppSignCheck has to run before check().
     */
    private static SoSignCheck sLocalSignCheck = null;

    /**
     * Holds the SoLoadLock class monitor for the whole load, so two threads cannot load at the
     * same time. Once the flag is true, later calls return without loading, whatever loader they
     * pass. Both Exception (such as SecurityException) and Error (such as UnsatisfiedLinkError)
     * are wrapped as RUNTIME_ERROR with the cause kept.
     */
    public static void loadLibrariesOnce(final LibLoader loader) throws QrNativeException {
        // 保证只加载一次
        synchronized (SoLoadLock.class) {
            if (!mIsLibLoaded) {
                // A null loader falls back to System.loadLibrary; any other loader is used as
                // given and decides how the name is resolved.
                final LibLoader onceLoader = (loader == null ? sLocalLibLoader : loader);
                try {
                    Log.w(TAG, "begin load lib!");
                    onceLoader.loadLibrary("qrengine");
                    // The flag is set only after loadLibrary returns normally, so a thrown failure
                    // leaves it false and the load can be retried.
                    mIsLibLoaded = true;
                } catch (final Exception e) {
                    Log.e(TAG, "msg:" + e.getMessage());
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                        e);
                } catch (final Error e) {
                    Log.e(TAG, "msg:" + e.getMessage());
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR,
                        e);
                }
            }
        }

    }

    /**
     * Installs the checker that check() delegates to. Null installs the default that always
     * returns true, so passing null turns the check off rather than clearing the field.
     */
    public static void setAppSignCheck(SoSignCheck check) {
        if (check != null) {
            sLocalSignCheck = check;
        } else {
            sLocalSignCheck = sLocalSoSignChecker;
        }
    }

    /**
     * Delegates to the installed checker. Only Error is wrapped, so a RuntimeException from the
     * checker reaches the caller unchanged. A checker returning false is passed back as false and
     * is not thrown.
     */
    public static boolean check() throws QrNativeException {
        try {
            Log.w(TAG, "begin call so sign check!");
            return sLocalSignCheck.check();
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Decoding modes whose index is sent to native code as the mode argument: QR is 0, ONED 1,
     * ALL_ONED_FIRST 2 and ALL_QR_FIRST 3, the same as declaration order.
     */
    public enum WorkMode {
        QR(0, "二维码模式"), ONED(1, "一维码模式"), ALL_ONED_FIRST(2, "一维码优先模式"), ALL_QR_FIRST(3, "二维码优先模式");
        WorkMode(int mode, String name) {
            this.index = mode;
            this.name = name;
        }
        /**
         * These fields are not final. Enum constants are single shared instances, so setIndex or
         * setName changes the value for every user of that constant in the process, including
         * every later decode call.
         */
        private int index;
        private String name;

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int mode) {
            this.index = mode;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Linear search over the current index values. For example, 2 gives the ALL_ONED_FIRST
         * name, and 7 matches nothing and gives the fallback text. If setIndex ever made two
         * constants share an index, the one declared first wins.
         */
        public static String getNameByIndex(int mode) {
            for (WorkMode drmMode : WorkMode.values()) {
                if (drmMode.getIndex() == mode) {
                    return drmMode.getName();
                }
            }
            return "Unknown mode!";
        }
    }

    /**
     * Levels that imgQrDecodeByte, imgQRDecodeByteBuffer and imgQrDecodeByteByYUV store in the
     * result and pass to the private rotation check. The names describe the pitch or yaw angle
     * each level tolerates: unlimited for HIGH, about 60 degrees for NORMAL and about 30 degrees
     * for LOW.
     */
    public enum SensitivityLevel {
        HIGH(0, "无限制"),
        NORMAL(1, "pitch或yaw偏转角度约小于60度"),
        LOW(2, "pitch或yaw偏转角度约小于30度");

        SensitivityLevel(int level, String name) {
            this.index = level;
            this.name = name;
        }

        private int index;
        private String name;

        public int getIndex() {
            return this.index;
        }

        /**
         * Changing the index affects getNameByIndex and the number stored in each result. The
         * private rotation check compares the constant itself, not its index, so its thresholds do
         * not move.
         */
        public void setIndex(int level) {
            this.index = level;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Same lookup as WorkMode.getNameByIndex. For example, 1 gives the NORMAL description and
         * 5 gives the unknown-level text.
         */
        public static String getNameByIndex(int level) {
            for (SensitivityLevel level1 : SensitivityLevel.values()) {
                if (level1.getIndex() == level) {
                    return level1.getName();
                }
            }
            return "Unknown Level!";
        }
    }

    /**
     * Codes for the detectedStatus field of a result. Indices 0 to 4 and 8 are declared; 5 to 7
     * are not. getDetectMode, not getNameByIndex, maps a status to a constant.
     */
    public enum DetectMode {
        NA(0, "检测失败"),
        NORMAL_QR(1, "qr检测模块-检测到二维码"),
        XNN_QR(2, "XNN检测模块-检测到二维码"),
        XNN_NORMAL_QR(3, "qr和XNN检测模块-检测到二维码"),
        ONED(4, "检测到一维码"),
        ALL(8, "检测到一维码和二维码");

        DetectMode(int mode, String name) {
            this.index = mode;
            this.name = name;
        }
        private int index;
        private String name;

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int mode) {
            this.index = mode;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Exact match only, so a status of 5, 6 or 7 gives the unknown text here even though
         * getDetectMode maps it to ALL.
         */
        public static String getNameByIndex(int mode) {
            for (DetectMode drmMode : DetectMode.values()) {
                if (drmMode.getIndex() == mode) {
                    return drmMode.getName();
                }
            }
            return "Unknown mode!";
        }
    }

    /**
     * Renaming, moving or changing the signature of a native method can break its link into the
     * library. That shows up as UnsatisfiedLinkError at the call, which the wrappers report as
     * RUNTIME_ERROR.
     */
    native void execQrBenchmarkMode(long instanceId);
    native void execQrBenchmarkLightMode(long instanceId);
    native String getQRSDKVersion(long instanceId);

    /**
     * Creates the detector handle from a JSON config. Return codes -8 and -1000 put the handle
     * back to -1 and throw a QrNativeException carrying that code; because only Error is caught
     * here, that exception reaches the caller as is. Any other value, including other negative
     * numbers, is kept as the handle. A handle already held is replaced without phoneQrUninit, so
     * DestoryQrDetect belongs before a second init.
     */
    public void initQrDetect(String configJson) throws QrNativeException {
        try {
            detectInstanceId = initPhoneQrDetect(configJson);
            if(detectInstanceId == -8) {
            // fail to create instance
                detectInstanceId = -1;
                // The raw native code is passed to the exception instead of one of the
                // NativeExceptionCode values used elsewhere in this class.
                throw new QrNativeException(-8);
            } else if(detectInstanceId == -1000){
                detectInstanceId = -1;
                throw new QrNativeException(-1000);
            } else {
            return;
        }
        }catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Returns false both when no detector exists and when native code reports nothing found, so
     * the result alone cannot tell the two apart. data, width and height go to native code without
     * any check here.
     */
    public boolean qrDetect(byte[] data, int width, int height) throws QrNativeException {
        try {
            boolean ret = false;
            if (-1 != detectInstanceId) {
                ret = phoneQrDetect(detectInstanceId, data, width, height);
                return ret;
            } else {
                return false;
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Repeat calls are harmless because a second call finds -1 and skips phoneQrUninit. The handle
     * is reset only after phoneQrUninit returns, so an Error there leaves the old value in place.
     */
    public void DestoryQrDetect() throws QrNativeException {
        try {
            if (-1 != detectInstanceId) {
                phoneQrUninit(detectInstanceId);
            }
            detectInstanceId = -1;
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * This toggle and the three after it act on the detector handle, not the engine handle. They
     * do nothing while the detector is not initialized, and the flag is not remembered for a later
     * initQrDetect.
     */
    public void setQrDetectDebugOn() throws QrNativeException {
        try {
            if (-1 != detectInstanceId) {
                phoneQrDebugLogOn(detectInstanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDetectDebugOff() throws QrNativeException {
        try {
            if (-1 != detectInstanceId) {
                phoneQrDebugLogOff(detectInstanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDetectPerfOn() throws QrNativeException {
        try {
            if (-1 != detectInstanceId) {
                phoneQrPerfLogOn(detectInstanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDetectPerfOff() throws QrNativeException {
        try {
            if (-1 != detectInstanceId) {
                phoneQrPerfLogOff(detectInstanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    native long initPhoneQrDetect(String configJson);

    native void phoneQrUninit(long instanceId);

    native void phoneQrDebugLogOff(long instanceId);

    native void phoneQrDebugLogOn(long instanceId);

    native void phoneQrPerfLogOff(long instanceId);

    native void phoneQrPerfLogOn(long instanceId);

    native boolean phoneQrDetect(long instanceId, byte[] data, int width, int height);

    /**
     * Takes the config directly instead of instanceId, so this path does not depend on initEngine
     * having succeeded. A null mode or rect throws NullPointerException, which is not wrapped
     * because only Error is caught. The rect's x and y come through getters, and its w and h are
     * read straight from fields. No sensitivity check runs on the result.
     */
    public QrDecodeResult bitmapDecode(QrEngineConfig qrEngineConfig, Bitmap bitmap,
                                        WorkMode mode, DetectRect rect,
                                        boolean bNeedReset) throws QrNativeException {
        try {
            return qrDecodeByteByROIWithBitmap(qrEngineConfig, bitmap, mode.getIndex(),
                rect.getX(), rect.getY(), rect.w, rect.h, bNeedReset);
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Whole-bitmap version of the ROI decode above. bNeedReset stays a boolean on this path, while
     * the YUV path converts its flag to an int.
     */
    public QrDecodeResult bitmapDecode(QrEngineConfig qrEngineConfig, Bitmap bitmap,
                                       WorkMode mode,boolean bNeedReset) throws QrNativeException {
        try {
            return qrDecodeByteWithBitmap(qrEngineConfig, bitmap, mode.getIndex(), bNeedReset);
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Same failure handling as initQrDetect: -8 and -1000 reset the handle to -1 and throw. Here
     * Exception is caught as well as Error, so those two codes end up rethrown as RUNTIME_ERROR
     * wrapping the inner exception.
     */
    public void initEngine(QrEngineConfig qrEngineConfig) throws QrNativeException {
        try {
            Log.w(TAG, "begin initEngine!");
            // The handle is logged before it is tested, so -8 and -1000 also appear in the log. An
            // engine handle already held is overwritten here without uninit, so Destory belongs
            // before a second initEngine.
            instanceId = init(qrEngineConfig);
            Log.w(TAG, "begin initEngine instance id:" + instanceId);
            if(instanceId == -8) {
                // fail to create instance
                instanceId = -1;
                throw new QrNativeException(-8);
            } else if(instanceId == -1000){
                instanceId = -1;
                throw new QrNativeException(-1000);
            } else {
                return;
            }
        }catch(final Error e){
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }catch(final Exception e){
            Log.w(TAG, "begin initEngine:" + e.getMessage());
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Marks a result whose first code is rotated beyond the level's limit. The flag is cleared
     * first, so HIGH, a null level or an empty item list always leaves it false. Only items.get(0)
     * is checked: rotates[0] and rotates[1] are compared by absolute value against 0.1 for NORMAL
     * and 0.05 for LOW. Example: rotates of 0.07 and -0.02 pass NORMAL, but LOW flags them because
     * 0.07 is greater than 0.05.
     */
    private void check(QrDecodeResult qrDecodeResult, SensitivityLevel level) {
        qrDecodeResult.isSensitivityFilter = false;
        if (qrDecodeResult.qrExtraInfo.items.size() > 0) {
            QrExtraItemInfo info = qrDecodeResult.qrExtraInfo.items.get(0);
            if (level == SensitivityLevel.NORMAL) {
                if (Math.abs(info.rotates[0]) > 0.1 || Math.abs(info.rotates[1]) > 0.1) {
                    qrDecodeResult.isSensitivityFilter = true;
                }
            } else if (level == SensitivityLevel.LOW) {
                if (Math.abs(info.rotates[0]) > 0.05 || Math.abs(info.rotates[1]) > 0.05) {
                    qrDecodeResult.isSensitivityFilter = true;
                }
            }
        }
    }
    /**
     * Maps detectedStatus to a constant. Zero or any negative value gives NA, and 1 to 4 map one
     * to one. Every other positive value, such as 5, 7 or 8, takes the default branch and gives
     * ALL.
     */
    public DetectMode getDetectMode(QrDecodeResult qrDecodeResult) {
        if (qrDecodeResult.detectedStatus > DetectMode.NA.getIndex()) {
        switch (qrDecodeResult.detectedStatus) {
            case 1:
                return DetectMode.NORMAL_QR;
            case 2:
                return DetectMode.XNN_QR;
            case 3:
                return DetectMode.XNN_NORMAL_QR;
            case 4:
                return DetectMode.ONED;
            default:
                return DetectMode.ALL;

        }
        } else {
            return DetectMode.NA;
        }
    }

    /**
     * Decodes only the x, y, w, h rectangle of the frame. Unlike the other byte paths, this one
     * neither tests instanceId for -1 nor tests the result: it passes the handle as it stands and
     * returns whatever native code gives, possibly null. No sensitivity level is recorded.
     */
    public QrDecodeResult ImgQrDecodeByteByROI(byte[] data, int width, int height, WorkMode mode,
        DetectRect rect) throws QrNativeException {
        try {

            return qrDecodeByteByROI(instanceId, data, width, height, mode.getIndex(),
                rect.getX(), rect.getY(), rect.w, rect.h);

        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Decodes a full frame with the engine handle. It returns null when no engine exists, but
     * throws UNKNOWN_ERROR when the engine exists and native code returns null; that exception
     * escapes unwrapped because only Error is caught. On success, the level's index is stored on
     * the result before the rotation check runs.
     */
    public QrDecodeResult imgQrDecodeByte(byte[] data, int width, int height, WorkMode mode,
                                          SensitivityLevel sensitivityLevel) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                QrDecodeResult qrDecodeResult = qrDecodeByte(instanceId, data, width, height,
                        mode.getIndex());
                if (qrDecodeResult == null) {
                    throw new QrNativeException(QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                qrDecodeResult.sensitivityLevel = sensitivityLevel.getIndex();
                //check sensitivity filter
                check(qrDecodeResult, sensitivityLevel);
                return qrDecodeResult;
            } else {
                return null;
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Follows the same null and error rules as imgQrDecodeByte. The ByteBuffer array goes to
     * native code unchanged, so its contents and layout must match what qrDecodeByteBuffer reads.
     */
    public QrDecodeResult imgQRDecodeByteBuffer(ByteBuffer[] byteBuffers, final int width,
                                                final int height, final WorkMode mode,
                                                final QRNativeEngineApi.SensitivityLevel sensitivityLevel) throws QrNativeException {
        QrDecodeResult qrDecodeResult;
        try {
            if (-1 != instanceId) {
                qrDecodeResult = this.qrDecodeByteBuffer(
                        instanceId, byteBuffers, width, height, mode.getIndex());
                if (qrDecodeResult == null) {
                    throw new QrNativeException(
                            QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                qrDecodeResult.sensitivityLevel = sensitivityLevel.getIndex();
                check(qrDecodeResult, sensitivityLevel);
            } else {
                return null;
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
        return qrDecodeResult;
    }

    /**
     * Same rules as imgQrDecodeByte for a byte frame. bNeedReset is sent as the int 1 for true and
     * 0 for false, because the native signature takes an int.
     */
    public QrDecodeResult imgQrDecodeByteByYUV(final byte[] data, final int width,
        final int height, final WorkMode mode, final SensitivityLevel sensitivityLevel,
        boolean bNeedReset) throws QrNativeException {
        QrDecodeResult qrDecodeResult;
        try {
            if (-1 != instanceId) {
                qrDecodeResult = this.qrDecodeByteUseYUV(instanceId, data, width, height,
                    mode.getIndex(), bNeedReset ? 1 : 0);
                if (qrDecodeResult == null) {
                    throw new QrNativeException(
                        QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                qrDecodeResult.sensitivityLevel = sensitivityLevel.getIndex();
                check(qrDecodeResult, sensitivityLevel);
            } else {
                return null;
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
        return qrDecodeResult;
    }

    /**
     * Sends checkString to native code along with the frame. Null handling matches
     * imgQrDecodeByte, but no SensitivityLevel is involved, so sensitivityLevel and
     * isSensitivityFilter keep whatever values native code gave them.
     */
    public QrDecodeResult imgQrDecodeByteWithCheck(byte[] data, int width, int height,
        WorkMode mode, String checkString) throws QrNativeException {
        QrDecodeResult qrDecodeResult;
        try {
            if (-1 != instanceId) {
                qrDecodeResult = qrDecodeByteWithCheck(instanceId, data, width, height,
                    mode.getIndex(), checkString);
                if (qrDecodeResult == null) {
                    throw new QrNativeException(
                        QrNativeException.NativeExceptionCode.UNKNOWN_ERROR);
                }
                return qrDecodeResult;
            } else {
                return null;
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Releases the engine handle. Repeat calls are harmless because the second one sees -1. The
     * reset happens only after uninit returns. Afterwards, the toggles and the decode paths that
     * test the handle do nothing until initEngine runs again.
     */
    public void Destory() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                uninit(instanceId);
            }
            instanceId = -1;
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Each toggle from here on calls one native function with the engine handle and returns
     * nothing. Before initEngine or after Destory it silently does nothing, and the setting is not
     * stored in Java for a later engine.
     */
    public void setDebugOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                debugLogOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setDebugOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                debugLogOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setPerfOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                perfLogOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setPerfOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                perfLogOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Same pattern as the debug and perf toggles: one native call per state, guarded by the engine
     * handle.
     */
    public void setSaveImgOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                saveImgOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setSaveImgOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                saveImgOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setMotionDetectOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                motionDetectOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setMotionDetectOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                motionDetectOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Calls qrDetectOn on the engine handle. The detector handle used by qrDetect and its phoneQr
     * functions are not touched.
     */
    public void setQrDetectOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                qrDetectOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDetectOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                qrDetectOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedOcrImgMirrorOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedOcrImgMirrorOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedOcrImgMirrorOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedOcrImgMirrorOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setContrastEnhanceOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                contrastEnhanceOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setContrastEnhanceOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                contrastEnhanceOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Accepts only 1 to 9; 0, 10 or negative values throw PARAM_ERROR, which escapes unwrapped.
     * The range is tested only after the handle test, so with no engine any value, valid or not,
     * is ignored without error.
     */
    public void addOnedV1Binarized(int onedBinarized) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                if (onedBinarized > 0 && onedBinarized < 10) {
                    // Calls the two-argument native overload that shares this method's name.
                    addOnedV1Binarized(instanceId, onedBinarized);
                } else {
                    throw new QrNativeException(
                        QrNativeException.NativeExceptionCode.PARAM_ERROR);
                }
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedCode128LminFilterOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedCode128LminFilterOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedCode128LminFilterOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedCode128LminFilterOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * str is passed to native code as the filter item value, with no null or format check in Java.
     */
    public void setDecodeFilterItem(String str) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                setDecodeResultFilterItem(instanceId, str);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * The filter on and off toggles are separate native calls from setDecodeFilterItem; neither
     * one sends an item value.
     */
    public void setResultFilterOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                decodeResultFilterOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setResultFilterOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                decodeResultFilterOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDecodeUseOrgImgOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                qrDecodeUseOrgImgOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrDecodeUseOrgImgOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                qrDecodeUseOrgImgOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedV1FirstOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedV1FirstOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedV1FirstOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedV1FirstOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrPDF14On() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                qrPDF14On(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setQrPDF14Off() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                qrPDF14Off(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedResultForceVerifyOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedResultForceVerifyOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedResultForceVerifyOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedResultForceVerifyOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Same guarded one-call pattern. The on and off calls are independent, so the last one made
     * for a handle is the one native code received.
     */
    public void setDecodeResultFilterByBlackOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                decodeResultFilterByBlackOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setDecodeResultFilterByBlackOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                decodeResultFilterByBlackOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedDetectEdgeExpandOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedDetectEdgeExpandOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedDetectEdgeExpandOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedDetectEdgeExpandOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Acts on the engine handle. DetectMode codes 2 and 3 name this detection module in results,
     * but getDetectMode reads only the result's status and not this setting.
     */
    public void setXnnDetectOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                xnnDetectOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setXnnDetectOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                xnnDetectOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedOcrOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedOcrOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedOcrOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedOcrOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setMultiCodeOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                multiCodeOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setMultiCodeOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                multiCodeOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedOcrCheckOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedOcrCheckOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedOcrCheckOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedOcrCheckOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedBarPixelScaleOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedBarPixelScaleOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedBarPixelScaleOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedBarPixelScaleOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedMultiScaleOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedMultiScaleOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedMultiScaleOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedMultiScaleOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedMultiBinarizerOn() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedMultiBinarizerOn(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void setOnedMultiBinarizerOff() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                onedMultiBinarizerOff(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Value setters from here on pass their argument straight through with no range check in Java,
     * unlike addOnedV1Binarized.
     */
    public void setXnnEdgeExpandFactor(float edgeExpandFactor) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                setXnnEdgeExpandFactor(instanceId, edgeExpandFactor);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * rotate is sent exactly as given; nothing here normalizes it or limits it to particular
     * values.
     */
    public void setCameraRotate(int rotate) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                cameraRotate(instanceId, rotate);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * The native counterpart has a different name: this calls decodeTimesLimit.
     */
    public void setDecodelimits(int decodelimits) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                decodeTimesLimit(instanceId, decodelimits);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Calls the native setOnedCnnSegWidth with the value unchanged.
     */
    public void setOnedCnnSegmentationWidth(int cnnSegmentationWidth) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                setOnedCnnSegWidth(instanceId, cnnSegmentationWidth);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Calls the native setCnnMaxTryNums; zero or negative counts are not rejected here.
     */
    public void setOnedCnnMaxTryNums(int cnnMaxTryNums) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                setCnnMaxTryNums(instanceId, cnnMaxTryNums);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Calls the native setMultiCodeDecodeRects with the count unchanged.
     */
    public void setMultiCodeDecodeOnedRects(int decodeOnedRects) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                setMultiCodeDecodeRects(instanceId, decodeOnedRects);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Calls the native motionScore; the score has no bounds check in Java.
     */
    public void setMotionScore(int score) throws QrNativeException {
        try {
            if (-1 != instanceId) {
                motionScore(instanceId, score);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Runs execQrBenchmarkMode on the engine handle; no result comes back to Java.
     */
    public void turnOnQrBenchmarkMode() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                execQrBenchmarkMode(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Calls execQrBenchmarkLightMode on the engine handle when one exists.
     */
    public void turnOnQrBenchmarkLightLMode() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                execQrBenchmarkLightMode(instanceId);
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Returns null when no engine exists. A null can also come from native code, and the two cases
     * look the same to the caller.
     */
    public String getVersion() throws QrNativeException {
        try {
            if (-1 != instanceId) {
                return getQRSDKVersion(instanceId);
            } else {
                return null;
            }
        } catch (final Error e) {
            throw new QrNativeException(QrNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Returns either a handle or a status code; initEngine treats -8 and -1000 as failures and
     * keeps any other value.
     */
    native long init(QrEngineConfig Config);

    native void uninit(long instanceId);

    /**
     * Overload taking the handle. Only the public wrapper above checks the 1 to 9 range.
     */
    native void addOnedV1Binarized(long instanceId, int onedBinarized);

    native void debugLogOff(long instanceId);

    native void debugLogOn(long instanceId);

    native void perfLogOff(long instanceId);

    native void perfLogOn(long instanceId);

    native void qrDetectOff(long instanceId);

    native void qrDetectOn(long instanceId);

    native void saveImgOff(long instanceId);

    native void saveImgOn(long instanceId);

    native void motionDetectOn(long instanceId);

    native void motionDetectOff(long instanceId);

    native void onedOcrImgMirrorOff(long instanceId);

    native void onedOcrImgMirrorOn(long instanceId);

    native void contrastEnhanceOff(long instanceId);

    native void contrastEnhanceOn(long instanceId);

    native void onedCode128LminFilterOn(long instanceId);

    native void onedCode128LminFilterOff(long instanceId);

    /**
     * Receives the item value from setDecodeFilterItem as given.
     */
    native void setDecodeResultFilterItem(long instanceId, String filterItemValue);

    native void decodeResultFilterOn(long instanceId);

    native void decodeResultFilterOff(long instanceId);

    native void qrDecodeUseOrgImgOn(long instanceId);

    native void qrDecodeUseOrgImgOff(long instanceId);

    native void onedV1FirstOn(long instanceId);

    native void onedV1FirstOff(long instanceId);

    native void qrPDF14On(long instanceId);

    native void qrPDF14Off(long instanceId);

    native void onedResultForceVerifyOn(long instanceId);

    native void onedResultForceVerifyOff(long instanceId);

    native void decodeResultFilterByBlackOn(long instanceId);

    native void decodeResultFilterByBlackOff(long instanceId);

    native void onedDetectEdgeExpandOn(long instanceId);

    native void onedDetectEdgeExpandOff(long instanceId);

    native void xnnDetectOn(long instanceId);

    native void xnnDetectOff(long instanceId);

    native void onedOcrOn(long instanceId);

    native void onedOcrOff(long instanceId);

    native void multiCodeOn(long instanceId);

    native void multiCodeOff(long instanceId);

    native void onedOcrCheckOn(long instanceId);

    native void onedOcrCheckOff(long instanceId);

    native void onedBarPixelScaleOn(long instanceId);

    native void onedBarPixelScaleOff(long instanceId);

    native void onedMultiScaleOn(long instanceId);

    native void onedMultiScaleOff(long instanceId);

    native void onedMultiBinarizerOn(long instanceId);

    native void onedMultiBinarizerOff(long instanceId);

    /**
     * Float overload behind the public setter of the same name.
     */
    native void setXnnEdgeExpandFactor(long instanceId, float edgeExpandFactor);

    native void cameraRotate(long instanceId, int rotate);

    native void decodeTimesLimit(long instanceId, int decodelimits);

    native void setOnedCnnSegWidth(long instanceId, int cnnSegmentationWidth);

    native void setCnnMaxTryNums(long instanceId, int cnnMaxTryNums);

    native void setMultiCodeDecodeRects(long instanceId, int decodeOnedRects);

    native void motionScore(long instanceId, int score);

    /**
     * Decode entry points return a QrDecodeResult built by native code. The wrappers that check
     * the result treat a null return as UNKNOWN_ERROR.
     */
    native QrDecodeResult qrDecodeByte(long instanceId, byte[] data, int width, int height,
                                       int mode);

    native QrDecodeResult qrDecodeByteBuffer(long instanceId, ByteBuffer[] byteBuffers, int width,
                                             int height, int mode);

    native QrDecodeResult qrDecodeByteByROI(long instanceId, byte[] data, int width, int height,
                                            int mode, int x, int y, int w, int h);

    native QrDecodeResult qrDecodeByteByROIWhitHardwareBuffer(long instanceId, HardwareBuffer hardwareBuffer,
                                       int mode, int x, int y, int w, int h);

    /**
     * Takes the config instead of a handle. flag carries bitmapDecode's bNeedReset, and x, y, w, h
     * carry the rectangle.
     */
    native QrDecodeResult qrDecodeByteByROIWithBitmap(QrEngineConfig config, Bitmap bitmap, int mode,
                                       int x, int y, int w, int h, boolean flag);

    native QrDecodeResult qrDecodeByteWithBitmap(QrEngineConfig config, Bitmap bitmap, int mode, boolean flag);

    native QrDecodeResult qrDecodeByteWithCheck(long instanceId, byte[] data, int width,
                                                int height, int mode, String checkString);

    /**
     * bReset receives 1 or 0, converted from the boolean in imgQrDecodeByteByYUV.
     */
    native QrDecodeResult qrDecodeByteUseYUV(long instanceId, byte[] data, int width, int height,
                                             int mode, int bReset);

}
