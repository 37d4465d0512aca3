/*
 * Drives a serially connected UHF RFID reader through a helper library and exposes it through the
 * RFIDFactory interface. connectCom powers the port, opens it, fetches the library's default
 * helper and registers an observer; most other methods forward to that helper only while it is set
 * and the connector reports a connection. Reader events come back through MyObserver, which
 * converts them and hands them to one shared IRfidCallback or ITag6BCallback. Continuous inventory
 * runs as a self-rescheduling Runnable on the main-looper Handler, controlled by the shared
 * inventoryFlag that customizedSessionTargetInventory, iso180006BInventory and stopInventory set
 * or clear.
 */
package com.obrovik.usdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.module.interaction.ModuleConnector;
import com.rfid.RFIDReaderHelper;
import com.rfid.ReaderConnector;
import com.rfid.rxobserver.RXObserver;
import com.rfid.rxobserver.ReaderSetting;
import com.rfid.rxobserver.bean.RXInventoryTag;
import com.rfid.rxobserver.bean.RXOperationTag;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.rfid.aidl.ITag6BCallback;
import com.obrovik.usdk.rfid.aidl.RfidDate;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;

/**
 * Not thread-confined: the observer's callbacks and the Handler runnables both read and write
 * mReader, inventoryFlag and the session fields without synchronisation.
 */
public class RFIDRodinBellImpl implements RFIDFactory {

    private static final String TAG = "RFIDRodinBellImpl";
    private final Context mContext;
    private boolean isDebug = true;

    private RFIDReaderHelper mReader;
    private ModuleConnector mConnector = new ReaderConnector();
    /**
     * Static, so every instance shares one callback slot; registering on any instance replaces the
     * listener seen by all of them.
     */
    private static IRfidCallback mIRfidCallback;
    private static ITag6BCallback mITag6BCallback;
    private ReaderSetting mReaderSetting;
    /**
     * Single observer instance, so the same object is passed to registerObserver and
     * unRegisterObserver and unregistering finds it.
     */
    private MyObserver mMyObserver = new MyObserver();
    private byte currentReadId = -1;
    private InventoryRunnable mInventroyRunnable = new InventoryRunnable();
    private Inventory6BRunnable mInventroy6BRunnable = new Inventory6BRunnable();
    /**
     * Bound to the main looper, so both inventory runnables execute on the main thread whichever
     * thread starts or stops them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by both inventory loops; each loop checks it on every run, and clearing it ends
     * whichever loop is active.
     */
    private boolean inventoryFlag;
    /**
     * mSession, mTarget and mRepeat keep the parameters of the last
     * customizedSessionTargetInventory call so each repeated round reuses them.
     */
    private byte mSession;
    private byte mTarget;
    private byte mRepeat;

    public RFIDRodinBellImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean setOtgEnable(boolean enable) {
        return OtgUtils.set53GPIOEnabled(enable);
    }

    /**
     * Order matters: the GPIO line is enabled first, then there is a 150 ms pause, then the port
     * is opened, and only on success is the helper obtained and the observer attached. Returns
     * false if the port does not open or if obtaining the helper or registering throws.
     */
    @Override
    public boolean connectCom(String port, int baudrate) {
        log("connectCom, port:" + port + ", baud:" + baudrate);
        setOtgEnable(true);
        SystemClock.sleep(150);

        if (mConnector.connectCom(port, baudrate, mContext)) {
            try {
                mReader = RFIDReaderHelper.getDefaultHelper();
                mReaderSetting = ReaderSetting.newInstance();
                // A further 100 ms pause sits between creating the setting object and registering
                // the observer.
                SystemClock.sleep(100);
                mReader.registerObserver(mMyObserver);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                log("      connectCom() --> Exception:" + e.getMessage());
                return false;
            }
        } else {
            log("      connectCom() --> false");
            return false;
        }
    }

    /**
     * Reverse of connectCom: detach the observer, drop the helper so isReaderInit turns false,
     * close the port, wait 150 ms and then cut the GPIO line. Exceptions from the library are
     * printed and swallowed, so the GPIO line is still disabled even if closing fails.
     */
    @Override
    public void disConnect() {
        log("disConnect()  RegisteredCallbackCount() == ");
        try {
            if (mReader != null) {
                mReader.unRegisterObserver(mMyObserver);
                mReader = null;
            }
            if (mConnector != null) {
                mConnector.disConnect(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SystemClock.sleep(150);
        setOtgEnable(false);
    }

    /**
     * Same two conditions as isReaderInit, checked in the other order.
     */
    @Override
    public boolean isConnected() {
        return mConnector.isConnected() && mReader != null;
    }

    /**
     * Forwards a raw command frame unchanged; the return value is whatever the helper returns, or
     * -1 while no reader is initialised.
     */
    @Override
    public int sendCommand(byte[] bytCmd) {
        if (isReaderInit()) {
            return mReader.sendCommand(bytCmd);
        }
        return -1;
    }

    /**
     * This and the plain pass-throughs that follow share one rule: forward the arguments unchanged
     * to the helper and return its result, or return -1 before connectCom succeeds or after
     * disConnect.
     */
    @Override
    public int blockWriteTag(byte btReadId, byte[] pAryPwdOrAccessPwdOrKillPwd, byte btWordAddress, byte btWordNumOrAccessPwdMode, byte btMemBank, byte[] pAryEpcOrAccessEpcMatch) {
        if (isReaderInit()) {
            return mReader.blockWriteTag(btReadId, pAryPwdOrAccessPwdOrKillPwd, btWordAddress, btWordNumOrAccessPwdMode, btMemBank, pAryEpcOrAccessEpcMatch);
        }
        return -1;
    }

    @Override
    public int cancelAccessEpcMatch(byte btReadId) {
        if (isReaderInit()) {
            return mReader.cancelAccessEpcMatch(btReadId);
        }
        return -1;
    }

    @Override
    public int clearTagMask(byte btReadId, byte btMaskNum) {
        if (isReaderInit()) {
            return mReader.clearTagMask(btReadId, btMaskNum);
        }
        return -1;
    }



    /**
     * Does not send the command itself: it stores the parameters, raises inventoryFlag and queues
     * InventoryRunnable, then returns 0 at once, so the 0 only means the loop was queued. The
     * btReadId argument is not used; each round sends mReaderSetting.btReadId instead.
     */
    @Override
    public int customizedSessionTargetInventory(byte btReadId, byte btSession, byte btTarget, byte btRepeat) {
        log("customizedSessionTargetInventory, btSession:" + btSession + ", btTarget:" + btTarget + ", repeat:" + btRepeat);
        if (isReaderInit()){
            inventoryFlag = true;
            mSession = btSession;
            mTarget = btTarget;
            mRepeat = btRepeat;
            mHandler.post(mInventroyRunnable);
            return 0;
        }
        return -1;
    }

    /**
     * Only ends the rescheduling: the flag stops any run that is already queued or triggered by an
     * end event, and both pending runnables are removed. No command is sent to the reader here.
     */
    @Override
    public int stopInventory(){
        inventoryFlag = false;
        mHandler.removeCallbacks(mInventroyRunnable);
        mHandler.removeCallbacks(mInventroy6BRunnable);
        return 0;
    }

    @Override
    public int getAccessEpcMatch(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getAccessEpcMatch(btReadId);
        }
        return -1;
    }

    @Override
    public int getAntConnectionDetector(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getAntConnectionDetector(btReadId);
        }
        return -1;
    }

    @Override
    public int getFirmwareVersion(byte btReadId) {
        if (isReaderInit()) {
            log("getFirmwareVersion");
            return mReader.getFirmwareVersion(btReadId);
        }
        return -1;
    }

    @Override
    public int getFrequencyRegion(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getFrequencyRegion(btReadId);
        }
        return -1;
    }

    @Override
    public int getImpinjFastTid(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getImpinjFastTid(btReadId);
        }
        return -1;
    }

    @Override
    public int getReaderTemperature(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getReaderTemperature(btReadId);
        }
        return -1;
    }

    @Override
    public int getRfLinkProfile(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getRfLinkProfile(btReadId);
        }
        return -1;
    }

    @Override
    public int getRfPortReturnLoss(byte btReadId, byte btPort) {
        if (isReaderInit()) {
            return mReader.getRfPortReturnLoss(btReadId, btPort);
        }
        return -1;
    }

    /**
     * 获取EPC掩模数据
     *
     * @param btReadId 读写器地址
     * @return -1 if the reader is not initialised
     */
    @Override
    public int getTagMask(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getTagMask(btReadId);
        }
        return -1;
    }


    /**
     * Buffered inventory is a single forward and does not start the repeating loop, unlike
     * customizedSessionTargetInventory.
     */
    @Override
    public int inventory(byte btReadId, byte btQValue) {
        if (isReaderInit()) {
            return mReader.inventory(btReadId, btQValue);
        }
        return -1;
    }

    /**
     * Sends one 6B inventory immediately and then queues Inventory6BRunnable, which sends another
     * as soon as it runs on the main thread and then repeats every 200 ms until stopInventory
     * clears the flag. The returned value is that of the first, direct command.
     */
    @Override
    public int iso180006BInventory(byte btReadId) {
        if (isReaderInit()) {
            int result = mReader.iso180006BInventory(btReadId);
            inventoryFlag = true;
            mHandler.post(mInventroy6BRunnable);
            return result;
        }
        return -1;
    }

    @Override
    public int iso180006BLockTag(byte btReadId, byte[] pAryAddress, byte btLockMode) {
        if (isReaderInit()) {
            return mReader.iso180006BLockTag(btReadId, pAryAddress, btLockMode);
        }
        return -1;
    }

    @Override
    public int iso180006BQueryLockTag(byte btReadId, byte[] pAryAddress, byte btLockArea) {
        if (isReaderInit()) {
            return mReader.iso180006BQueryLockTag(btReadId, pAryAddress, btLockArea);
        }
        return -1;
    }

    @Override
    public int iso180006BReadTag(byte btReadId, byte[] pAryAddress, byte btWordAddress, byte btLen) {
        if (isReaderInit()) {
            return mReader.iso180006BReadTag(btReadId, pAryAddress, btWordAddress, btLen);
        }
        return -1;
    }

    @Override
    public int iso180006BWriteTag(byte btReadId, byte[] pAryAddress, byte btWordAddress, byte btLen, byte[] pAryData) {
        if (isReaderInit()) {
            return mReader.iso180006BWriteTag(btReadId, pAryAddress, btWordAddress, btLen, pAryData);
        }
        return -1;
    }

    @Override
    public int killTag(byte btReadId, byte[] pAryAccessPwd) {
        if (isReaderInit()) {
            return mReader.killTag(btReadId, pAryAccessPwd);
        }
        return -1;
    }

    @Override
    public int lockTag(byte btReadId, byte[] pAryAccessPwd, byte btSelect, byte btProtect) {
        if (isReaderInit()) {
            return mReader.lockTag(btReadId, pAryAccessPwd, btSelect, btProtect);
        }
        return -1;
    }

    @Override
    public int readTag(byte btReadId, byte btMemBank, byte btWordAddress, byte btWordCount, byte[] pAryPassword) {
        if (isReaderInit()) {
            return mReader.readTag(btReadId, btMemBank, btWordAddress, btWordCount, pAryPassword);
        }
        return -1;
    }

    @Override
    public int realTimeInventory(byte btReadId, byte btQValue) {
        if (isReaderInit()) {
            return mReader.realTimeInventory(btReadId, btQValue);
        }
        return -1;
    }

    @Override
    public int reset(byte btReadId) {
        if (isReaderInit()) {
            return mReader.reset(btReadId);
        }
        return -1;
    }

    @Override
    public int resetInventoryBuffer(byte btReadId) {
        if (isReaderInit()) {
            return mReader.resetInventoryBuffer(btReadId);
        }
        return -1;
    }

    @Override
    public int setAccessEpcMatch(byte btReadId, byte btMaskAdr, byte[] pAryAccessEpc) {
        if (isReaderInit()) {
            return mReader.setAccessEpcMatch(btReadId, btMaskAdr, pAryAccessEpc);
        }
        return -1;
    }

    /**
     * Start and end channel indexes are shifted by a per-region offset before being sent: region 1
     * adds 7, region 3 adds 43, region 2 and any other region pass unchanged. For example, region
     * 3 with start 0 and end 6 sends 43 and 49. The sum is cast back to byte, so it wraps past
     * 127: 43 + 100 is sent as -113.
     */
    @Override
    public int setFrequencyRegion(byte btReadId, byte btRegion, byte btStartFreq, byte btEndFreq) {
        if (isReaderInit()) {
            if (btRegion == 1) {
                btStartFreq = (byte) (7 + btStartFreq);
                btEndFreq = (byte) (7 + btEndFreq);
            } else if (btRegion == 2) {
                // region 2 is passed through without an offset
            } else if (btRegion == 3) {
                btStartFreq = (byte) (43 + btStartFreq);
                btEndFreq = (byte) (43 + btEndFreq);
            }
            return mReader.setFrequencyRegion(btReadId, btRegion, btStartFreq, btEndFreq);
        }
        return -1;
    }

    /**
     * Checks only that the helper is set, not that the connector is connected, so it forwards even
     * when isReaderInit would be false.
     */
    @Override
    public int setImpinjFastTid(byte btReadId, boolean blnOpen, boolean blnSave) {
        if (mReader != null) {
            LogUtils.v(TAG, "setImpinjFastTid()   blnOpen:" + blnOpen + "    blnSave:" + blnSave);
            return mReader.setImpinjFastTid(btReadId, blnOpen, blnSave);
        }
        return -1;
    }

    @Override
    public int setReaderAddress(byte btReadId, byte btReaderAddress) {
        if (isReaderInit()) {
            return mReader.setReaderAddress(btReadId, btReaderAddress);
        }
        return -1;
    }

    @Override
    public int setReaderIdentifier(byte btReadId, byte[] btAryReaderIdentifier) {
        if (isReaderInit()) {
            return mReader.setReaderIdentifier(btReadId, btAryReaderIdentifier);
        }
        return -1;
    }

    @Override
    public int setRfLinkProfile(byte btReadId, byte btProfile) {
        if (isReaderInit()) {
            return mReader.setRfLinkProfile(btReadId, btProfile);
        }
        return -1;
    }

    @Override
    public int setTagMask(byte btReadId, byte btMaskNum, byte btMaskMem, byte btMaskAdr, byte btMaskLen, byte btMaskData, byte reverse, byte[] pMaskValue) {
        if (isReaderInit()) {
            return mReader.setTagMask(btReadId, btMaskNum, btMaskMem, btMaskAdr, btMaskLen, btMaskData, reverse, pMaskValue);
        }
        return -1;
    }

    @Override
    public int setOutputPower(byte btReadId, byte btOutputPower) {
        if (isReaderInit()) {
            return mReader.setOutputPower(btReadId, btOutputPower);
        }
        return -1;
    }

    @Override
    public int setTemporaryOutputPower(byte btReadId, byte btTemporaryPower) {
        if (isReaderInit()) {
            return mReader.setTemporaryOutputPower(btReadId, btTemporaryPower);
        }
        return -1;
    }

    @Override
    public int getOutputPower(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getOutputPower(btReadId);
        }
        return -1;
    }

    @Override
    public int setUserDefineFrequency(byte btReadId, byte btChannelQuantity, byte btFrequencyInterval, int nStartFrequency) {
        if (isReaderInit()) {
            return mReader.setUserDefineFrequency(btReadId, btChannelQuantity, btFrequencyInterval, nStartFrequency);
        }
        return -1;
    }

    @Override
    public int writeTag(byte btReadId, byte[] pAryPassword, byte btMemBank, byte btWordAddress, byte btWordCount, byte[] pAryData) {
        if (isReaderInit()) {
            return mReader.writeTag(btReadId, pAryPassword, btMemBank, btWordAddress, btWordCount, pAryData);
        }
        return -1;
    }

    @Override
    public int getWorkAntenna(byte btReadId) {
        if (isReaderInit()) {
            return mReader.getWorkAntenna(btReadId);
        }
        return -1;
    }

    @Override
    public int setAntConnectionDetector(byte btReadId, byte btPara) {
        if (isReaderInit()) {
            return mReader.setAntConnectionDetector(btReadId, btPara);
        }
        return -1;
    }

    /**
     * Keeps one listener; a non-null argument replaces the previous one, null is ignored and the
     * type argument is not used.
     */
    @Override
    public void registerCallback(IRfidCallback iRfidCallback, int type) {
        if (iRfidCallback != null)
            mIRfidCallback = iRfidCallback;
    }

    /**
     * Clears the slot only when the same instance is passed, so a stale listener cannot remove a
     * newer registration.
     */
    @Override
    public void unregisterCallback(IRfidCallback iRfidCallback, int type) {
        try {
            if (iRfidCallback != null && mIRfidCallback == iRfidCallback)
                mIRfidCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single slot for ISO 18000-6B results, with the same replace-on-register rule as
     * registerCallback.
     */
    @Override
    public void tag6BCallback(ITag6BCallback iTag6BCallback) {
        if (iTag6BCallback != null)
            mITag6BCallback = iTag6BCallback;
    }

    @Override
    public void cancelTag6BCallback(ITag6BCallback iTag6BCallback) {
        try {
            if (iTag6BCallback != null && mITag6BCallback == iTag6BCallback)
                mITag6BCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the address from the cached setting object rather than querying the reader, so it is
     * the value the library holds in mReaderSetting. Returns -1 when not initialised.
     */
    @Override
    public byte getReadId() {
        if (isReaderInit()) {
            return mReaderSetting.btReadId;
        }
        return -1;
    }

    /**
     * Also read from the cached setting; when not initialised a new 12-byte array of zeros is
     * returned instead of null.
     */
    @Override
    public byte[] getIdentifier() {
        if (isReaderInit()) {
            return mReaderSetting.btAryReaderIdentifier;
        }
        return new byte[12];
    }

    @Override
    public boolean isReaderInit() {
        return mReader != null && mConnector.isConnected();
    }

    /**
     * Gated by isDebug, which starts true, so every message goes to LogUtils.
     */
    private void log(String info) {
        if (isDebug)
            LogUtils.v(TAG, info);
    }

    /**
     * This and the next five methods send nothing to the reader: they return -6 while the reader
     * is initialised and -1 otherwise, which lets a caller tell the two states apart.
     */
    @Override
    public int writeEpcString(byte address, String epc, String newEpc) {
        if (isReaderInit()) {
            return -6;
        }
        return -1;
    }

    @Override
    public int writeEpc(byte address, byte length, byte[] newEpc, byte[] epc) {
        if (isReaderInit()) {
            return -6;
        }
        return -1;
    }

    @Override
    public int writeTagByTid(byte address, String tid, byte length, byte size, byte[] epc, String tag) {
        if (isReaderInit()) {

            return -6;
        }
        return -1;
    }

    @Override
    public int readTagOnce(byte address, byte process, byte length) {
        if (isReaderInit()) {
            return -6;
        }
        return -1;
    }

    @Override
    public int setScanInterval(byte address, int time) {
        if (isReaderInit()) {
            return -6;
        }
        return -1;
    }

    @Override
    public int getScanInterval(byte address) {
        if (isReaderInit()) {
            return -6;
        }
        return -1;
    }

    /**
     * Lower-cases the text and packs each pair of hex digits into one byte, high digit first; "1F"
     * gives 0x1F and "0a1b" gives {0x0A, 0x1B}. The result has half as many bytes as the string
     * has characters, so callers must pass an even-length string.
     */
    private byte[] hexStringToBytes(String hex) {
        hex = hex.toLowerCase();
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0, j = 0; i < hex.length(); i++, j += 2) {
            if(j>hex.length()-1){
                break;
            }
            result[i] = (byte) ((byte) (Character.digit(hex.charAt(j), 16) & 0xff) << 4
                    | (byte) (Character.digit(hex.charAt(j + 1), 16) & 0xff));
        }
        return result;
    }

    @Override
    public String getModule() {
        return "RodinBell";
    }
    /**
     * Bridges library events to the registered listeners. Most handlers wrap the listener call in
     * try/catch so an exception raised by a listener call, such as a remote failure through the
     * AIDL interface, is printed instead of propagating into the reader library.
     */
    private class MyObserver extends com.rfid.rxobserver.RXObserver {

        @Override
        protected void onInventoryTag(RXInventoryTag tag) {
            log("onInventoryTag");
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onInventoryTag(tag.address, tag.strPC, tag.strCRC, tag.strEPC, tag.btAntId,
                            tag.strRSSI, tag.strFreq, tag.phase, tag.mReadCount, tag.strReaderIdentifier);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onInventoryTagEnd(RXInventoryTag.RXInventoryTagEnd tagEnd) {
            log("onInventoryTagEnd");
            // start the next inventory round right away
            mInventroyRunnable.run();
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onInventoryTagEnd(tagEnd.mCurrentAnt, tagEnd.mTagCount, tagEnd.mReadRate, tagEnd.mTotalRead, tagEnd.cmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onOperationTag(RXOperationTag tag) {
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onOperationTag(tag.strPC, tag.strCRC, tag.strEPC, tag.strData, tag.nDataLen, tag.btAntId, tag.cmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onOperationTagEnd(int tagCount) {
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onOperationTagEnd(tagCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onExeCMDStatus(byte cmd, byte status) {
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onExeCMDStatus(cmd, status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void refreshSetting(ReaderSetting readerSetting) {
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.refreshSetting(getSetting(readerSetting));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Field-by-field copy; the only converted field is blnMonzaStore, where true becomes 0x00
         * and false becomes 0x01.
         */
        private RfidDate getSetting(ReaderSetting readerSetting) {
            RfidDate rfidDate = new RfidDate();
            rfidDate.setReadId(readerSetting.btReadId);
            rfidDate.setBlnMonzaStore((byte) (readerSetting.blnMonzaStore ? 0x00 : 0x01));
            rfidDate.setbtAntDetector(readerSetting.btAntDetector);
            rfidDate.setbtAryOutputPower(readerSetting.btAryOutputPower);
            rfidDate.setbtAryReaderIdentifier(readerSetting.btAryReaderIdentifier);
            rfidDate.setbtBeeperMode(readerSetting.btBeeperMode);
            rfidDate.setbtDrmMode(readerSetting.btDrmMode);
            rfidDate.setbtFrequencyEnd(readerSetting.btFrequencyEnd);
            rfidDate.setbtFrequencyStart(readerSetting.btFrequencyStart);
            rfidDate.setbtImpedanceFrequency(readerSetting.btImpedanceFrequency);
            rfidDate.setbtRegion(readerSetting.btRegion);
            rfidDate.setbtPlusMinus(readerSetting.btPlusMinus);
            rfidDate.setbtMajor(readerSetting.btMajor);
            rfidDate.setbtMinor(readerSetting.btMinor);
            rfidDate.setbtIndexBaudrate(readerSetting.btIndexBaudrate);
            rfidDate.setbtTemperature(readerSetting.btTemperature);
            rfidDate.setbtWorkAntenna(readerSetting.btWorkAntenna);
            rfidDate.setbtMonzaStatus(readerSetting.btMonzaStatus);
            rfidDate.setbtReturnLoss(readerSetting.btReturnLoss);
            rfidDate.setnUserDefineStartFrequency(readerSetting.nUserDefineStartFrequency);
            rfidDate.setbtUserDefineChannelQuantity(readerSetting.btUserDefineChannelQuantity);
            rfidDate.setbtUserDefineFrequencyInterval(readerSetting.btUserDefineFrequencyInterval);
            rfidDate.setbtRfLinkProfile(readerSetting.btRfLinkProfile);
            rfidDate.setmMatchEpcValue(readerSetting.mMatchEpcValue);
            return rfidDate;
        }

        @Override
        protected void onInventory6BTag(byte btCMD, String strUID) {
            log("onInventory6BTag()  >>>>>>>strUID:" + strUID);
            if (mITag6BCallback != null) {
                mITag6BCallback.onInventory6BTag(strUID.replace(" ", ""));
            }
        }

        /**
         * The end of a 6B inventory round is ignored; the 200 ms Inventory6BRunnable schedule, not
         * this event, drives the next round.
         */
        @Override
        protected void onInventory6BTagEnd(int tagCount) {

        }

        @Override
        protected void onRead6BTag(byte btCMD, String strData) {
            log("onRead6BTag()  >>>>>>>strData:" + strData);
            if (mITag6BCallback != null) {
                try {
                    mITag6BCallback.onRead6BTag(strData.replaceAll(" ",""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onWrite6BTag(byte btCMD, byte nWriteLen) {
            log("onRead6BTag()  >>>>>>> nWriteLen:" + nWriteLen);
        }

        @Override
        protected void onLock6BTag(byte btCMD, byte nStatus) {
            log("onLock6BTag()   nStatus == " + nStatus);
            if (mITag6BCallback != null) {
                switch (nStatus & 0xFF) {
                    case 0x00:
                    case 0xfe:
                        mITag6BCallback.onLock6BTag((byte) 0);
                        break;
                    case 0xff:
                        mITag6BCallback.onLock6BTag((byte) 0x01);
                        break;
                }
            }

        }

        @Override
        protected void onLockQuery6BTag(byte btCMD, byte nStatus) {
            log("onLockQuery6BTag()   nStatus == " + nStatus);
            if (mITag6BCallback != null) {
                switch (nStatus & 0xFF) {
                    case 0x00:
                        mITag6BCallback.onLockQuery6BTag((byte) 0);
                        break;
                    case 0xfe:
                        mITag6BCallback.onLockQuery6BTag((byte) 1);
                        break;
                }
            }
        }

    }

    /**
     * Each run first removes any queued copy of itself, so a direct call from onInventoryTagEnd
     * and the delayed post never stack. It sends a round only while connected, initialised and
     * flagged, and then re-arms a one-second fallback; when any condition fails the loop ends
     * without re-posting.
     */
    private class InventoryRunnable implements Runnable {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            if (mConnector.isConnected() && mReader != null && inventoryFlag) {
                mReader.customizedSessionTargetInventory(mReaderSetting.btReadId, mSession, mTarget, mRepeat);
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Same self-rescheduling pattern as InventoryRunnable, but on a fixed 200 ms interval, because
     * no 6B end event triggers the next round.
     */
    private class Inventory6BRunnable implements Runnable {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            if (mConnector.isConnected() && mReader != null && inventoryFlag) {
                mReader.iso180006BInventory(mReaderSetting.btReadId);
                mHandler.postDelayed(this, 200);
            }
        }
    }


}
