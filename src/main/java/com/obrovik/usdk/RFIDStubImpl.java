/*
 * Works out which of two RFID reader modules is fitted, remembers the answer, and then forwards
 * every reader call to a module-specific implementation. On the first run rfidInit powers the
 * module through OtgUtils, opens /dev/ttyHSL0 at 115200 with ReaderHelp to test for "royalRay",
 * and if that fails tries "rodinBell" through ReaderConnector and RFIDReaderHelper. The result is
 * kept under the "CURRENT_MODULE" shared-preferences key, so later runs skip the probe. The module
 * name then picks the RFIDFactory that connect and all other calls go through. The rodinBell probe
 * blocks on a CountDownLatch, which is released by either the observer callback or the retry
 * handler, whichever finishes first.
 */
package com.obrovik.usdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.module.interaction.ModuleConnector;
import com.rfid.RFIDReaderHelper;
import com.rfid.ReaderConnector;
import com.rfid.rxobserver.RXObserver;
import com.rfid.rxobserver.ReaderSetting;
import com.rfid.trans.ReaderHelp;
import com.obrovik.usdk.impl.RFIDFactory;
import com.obrovik.usdk.impl.RFIDRodinBellImpl;
import com.obrovik.usdk.impl.RFIDRoyalRayImpl;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.rfid.aidl.ITag6BCallback;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;
import com.obrovik.usdk.util.SharedPreferencesUtils;

import java.util.concurrent.CountDownLatch;

/**
 * mModule and mRFIDFactory can disagree: mModule follows the latest setModule call, but the
 * factory is built once and then kept. So getModule reports the factory's name, not mModule.
 */
public class RFIDStubImpl{

    /**
     * Used for shared preferences, for building the factory and for ReaderConnector connect and
     * disconnect.
     */
    private final Context mContext;
    /**
     * Starts as "" and is set only by setModule; rfidInit returns true exactly when it is
     * non-empty.
     */
    private String mModule;
    /**
     * Stays null until setModule or connectCom sees "rodinBell" or "royalRay". Every forwarding
     * method below returns -1, null, "" or does nothing while it is null.
     */
    private RFIDFactory mRFIDFactory;
    /**
     * Set only during the rodinBell probe; the retry handler and the observer both read it, so
     * neither may run before getRoyalRayFirmwareVersion assigns it.
     */
    private RFIDReaderHelper mRFIDReaderHelper;
    private MyRXObserver mRXObserver;
    /**
     * Its btReadId is the reader address passed to each firmware-version request during the probe.
     */
    private ReaderSetting readerSetting;
    /**
     * Holds the ReaderConnector opened for the rodinBell probe, so whichever of the handler or
     * observer ends the probe can close it.
     */
    private ModuleConnector connector;
    /**
     * Counts handler retries of the firmware query and is reset to 0 just before the first delayed
     * message is sent.
     */
    private int retryCount = 0;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that constructed this object. Each message is one probe tick that either asks again
     * for the firmware version or gives up.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace with the first query at t=0: the ticks at 500, 1000 and 1500 ms move
            // retryCount 0→1→2→3, and each one sends a new query and schedules another tick. The
            // tick at 2000 ms sees 3 and gives up, so at most four queries are sent unless the
            // observer stops the loop earlier.
            if (retryCount <= 2) {
                retryCount++;
                int rr = mRFIDReaderHelper.getFirmwareVersion(readerSetting.btReadId);
                LogUtils.v("RFIDStubImpl","Handler  getFirmwareVersion() rodinBell  rr == "+rr);
                sendHandlerMsg();
            }else{
                // Giving up clears pending ticks, detaches the observer and stores an empty module
                // name, so rfidInit sees no module. It then closes the serial link and releases
                // the waiting thread. The countdown comes last, so the probe thread resumes only
                // after the port is closed.
                mHandler.removeCallbacksAndMessages(null);
                mRFIDReaderHelper.unRegisterObserver(mRXObserver);
                SharedPreferencesUtils.putString(mContext,"CURRENT_MODULE","");
                connector.disConnect(mContext);
                latch.countDown();
                LogUtils.v("RFIDStubImpl","accept()    latch.countDown()");
            }
        }
    };
    private String tag = "RFIDStubImpl";

    public RFIDStubImpl(Context context) {
        mModule = "";
        mContext = context;
    }

    /**
     * The probe runs only when no module name is stored yet; a stored name is trusted as it is.
     * Because any non-empty stored name sets mModule, an unrecognised name still makes this return
     * true while the factory stays null.
     */
    public boolean rfidInit() throws Exception {
        String rfidModel = SharedPreferencesUtils.getString(mContext, "CURRENT_MODULE", "");

        if (TextUtils.isEmpty(rfidModel)) {
            LogUtils.v(tag,"去 获取模块版本号");
            // Blocks the caller for at least the 1500 ms power-up wait, and for up to about two
            // more seconds if the rodinBell fallback runs.
            getRoyalRayFirmwareVersion();
            LogUtils.v(tag,"getRoyalRayFirmwareVersion()   end  --->  module："+mModule);
            // The probe reports only through shared preferences, so the name is read back here
            // instead of being returned.
            rfidModel=SharedPreferencesUtils.getString(mContext,"CURRENT_MODULE","");
            // Power is switched off after every probe, whatever its result; connecting later goes
            // through the factory's own connectCom.
            OtgUtils.set53GPIOEnabled(false);
            // Gives the pin 500 ms to settle after power-off before the factory is created.
            SystemClock.sleep(500);
            if (!TextUtils.isEmpty(rfidModel)){
                setModule(rfidModel);
            }
        }else{
            LogUtils.v(tag,"已经 获取模块版本号    "+rfidModel);
            setModule(rfidModel);
        }
        return !TextUtils.isEmpty(mModule);
    }

    /**
     * Builds the factory on the first call only; later calls change mModule but leave the existing
     * factory untouched, even when the name differs.
     */
    public void setModule(String module) {
        LogUtils.v(tag,"setModule:"+module);
        mModule = module;
        if (null == mRFIDFactory) {
            if (TextUtils.equals("rodinBell", mModule)) {
                mRFIDFactory = new RFIDRodinBellImpl(mContext);
            } else if (TextUtils.equals("royalRay", mModule)) {
                mRFIDFactory = new RFIDRoyalRayImpl(mContext);
            }else{
                mRFIDFactory = null;
            }
        }
    }

    /**
     * Ignores type and passes address and port on as the serial path and baud rate.
     */
    public boolean connect(String address, int port, String type) throws Exception {
        return connectCom(address, port);
    }

    public boolean connectCom(String path, int baudrate) throws Exception {
        LogUtils.v(tag,"connectCom()     module："+mModule);
        // Lets connect work without an earlier setModule, as long as mModule already holds a known
        // name.
        if (null == mRFIDFactory) {
            if (TextUtils.equals("rodinBell", mModule)) {
                mRFIDFactory = new RFIDRodinBellImpl(mContext);
            } else if (TextUtils.equals("royalRay", mModule)) {
                mRFIDFactory = new RFIDRoyalRayImpl(mContext);
            }else{
                //连接失败关闭引脚电源输出
                OtgUtils.set53GPIOEnabled(false);
                mRFIDFactory = null;
                return false;
            }
        }
        boolean result = false;
        // A factory that is already connected counts as success, so the same call can be repeated
        // without opening the port again.
        if (null != mRFIDFactory && mRFIDFactory.isConnected()) {
            result = true;
        } else {
            result = mRFIDFactory.connectCom(path, baudrate);
        }
        return result;
    }
    /**
     * Replaced by a new single-count latch on each rodinBell probe. It stays null when royalRay
     * answers, so only the rodinBell path waits on it.
     */
    private CountDownLatch latch = null;
    /**
     * Despite its name, this tests for both modules in turn and reports only by writing
     * "CURRENT_MODULE". It always leaves the serial port closed when it returns.
     */
    private void getRoyalRayFirmwareVersion() {
        LogUtils.v(tag,"bbbb");
        //开启引脚电源输出
        OtgUtils.set53GPIOEnabled(true);
        ReaderHelp help = new ReaderHelp();
        // Waits 1500 ms after switching power on, before the first attempt to open the port.
        SystemClock.sleep(1500);
        int isSuccess = 0;
        // A return of 0 is taken as royalRay being present; any other value means it is absent,
        // and an empty name is stored before the fallback.
        int res = help.Connect("/dev/ttyHSL0",115200,0);
        LogUtils.v(tag,"open serial result:"+res);
        if(res==0){
            isSuccess=1;
            LogUtils.v(tag,"get firmwareVersion royalRay success");
            SharedPreferencesUtils.putString(mContext,"CURRENT_MODULE","royalRay");
        }else{
            SharedPreferencesUtils.putString(mContext,"CURRENT_MODULE","");
        }
        // The royalRay handle is closed on both paths, so the port is free for ReaderConnector
        // below.
        help.DisConnect();
        // The rodinBell fallback runs only after royalRay fails. If ReaderConnector cannot open
        // the port, the method returns at once without waiting and the stored name stays empty.
        if (isSuccess == 0 ) {
            latch = null;
            latch = new CountDownLatch(1);
            // A short 150 ms pause between closing the first connection and opening the second on
            // the same device.
            SystemClock.sleep(150);
            connector = new ReaderConnector();
            if (connector.connectCom("/dev/ttyHSL0", 115200,mContext)) {
                //连接成功后进行数据获取观察流程
                try {
                    LogUtils.v(tag,"aaaa");
                    mRFIDReaderHelper  = RFIDReaderHelper.getDefaultHelper();
                    readerSetting = ReaderSetting.newInstance();
                    mRXObserver = new MyRXObserver();
                    // The observer must be registered before the first firmware query, or an early
                    // reply would be missed.
                    mRFIDReaderHelper.registerObserver(mRXObserver);
                    LogUtils.v(tag,"latch.await()  start");
                    int rr = mRFIDReaderHelper.getFirmwareVersion(readerSetting.btReadId);
                    LogUtils.v(tag,"getFirmwareVersion() rodinBell  rr == "+rr);
                    // The counter is reset before the first tick so that each probe gets the full
                    // set of retries; retryCount is not reset anywhere else.
                    retryCount = 0;
                    sendHandlerMsg();
                    // Blocks until the observer sees the expected reply or the handler gives up,
                    // and there is no timeout of its own. An exception from any step here is
                    // printed and swallowed, so the caller only sees the stored name.
                    latch.await();
                    LogUtils.v(tag,"latch.await()  end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Receives replies from RFIDReaderHelper during the probe and ends it when the reader answers.
     */
    private class MyRXObserver extends RXObserver {

        @Override
        protected void onExeCMDStatus(byte cmd, byte status) {
            LogUtils.v(tag,"get firmwareVersion rodinBell success");
            switch (cmd) {
                case 0x72:
                    LogUtils.v(tag,"get firmwareVersion rodinBell success");
                    // Writing "rodinBell" here is what makes rfidInit read back a non-empty name
                    // after the latch is released.
                    SharedPreferencesUtils.putString(mContext,"CURRENT_MODULE","rodinBell");
                    try {
                        // Retry ticks must be removed before the countdown, otherwise a pending
                        // tick could later clear the stored name and disconnect again.
                        mHandler.removeCallbacksAndMessages(null);
                        mRFIDReaderHelper.unRegisterObserver(mRXObserver);
                        connector.disConnect(mContext);
                        latch.countDown();
                        LogUtils.v(tag,"onExeCMDStatus()    latch.countDown()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    /**
     * Schedules the next probe tick 500 ms ahead; the null check only matters while the field
     * initialiser has not yet run.
     */
    private void sendHandlerMsg() {
        if(mHandler!=null){
            mHandler.sendEmptyMessageDelayed(0,500);
        }
    }

    /**
     * Does nothing when there is no factory or it is not connected, so calling it twice is
     * harmless.
     */
    public void disConnect() throws Exception {
        if (null != mRFIDFactory && mRFIDFactory.isConnected()) {
            mRFIDFactory.disConnect();
        }
    }

    /**
     * Reports false until a factory exists; the answer after that comes entirely from the factory.
     */
    public boolean isConnected() throws Exception {
        LogUtils.v(tag,"isConnected");
        boolean result = false;
        if (null == mRFIDFactory) {
            result = false;
        } else {
            result = mRFIDFactory.isConnected();
        }
        return result;
    }

    /**
     * Sends raw command bytes through the factory and returns its result, or -1 without a factory.
     * The remaining int methods follow the same pattern: -1 when no factory exists, otherwise the
     * factory's result.
     */
    public int sendCommand(byte[] cmd) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.sendCommand(cmd);
        }
        return result;
    }

    public int blockWriteTag(byte comAdr, byte[] epc, byte maskAdr, byte maskLen, byte blockLen, byte[] password) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.blockWriteTag(comAdr, epc, maskAdr, maskLen, blockLen, password);
        }
        return result;
    }

    public int cancelAccessEpcMatch(byte comAddr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.cancelAccessEpcMatch(comAddr);
        }
        return result;
    }

    public int clearTagMask(byte tagMask, byte mask) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.clearTagMask(tagMask, mask);
        }
        return result;
    }

    public int customizedSessionTargetInventory(byte readerId, byte fastInventory, byte inventoryArea, byte Session) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.customizedSessionTargetInventory(readerId, fastInventory, inventoryArea, Session);
        }
        return result;
    }

    /**
     * Returns 0 whether or not a factory exists, and none of its arguments are used.
     */
    public int fastSwitchAntInventory(byte readerId, byte maskLen, byte arg, byte startAdr, byte Scntm, byte ant0, byte ant1, byte ant2, byte ant3, byte power, byte Qvalue) throws Exception {
        return 0;
    }

    /**
     * Same result as the other forwarding methods, written the other way round: -1 is kept unless
     * a factory exists.
     */
    public int stopInventory() throws Exception {
        int result = -1;
        if (null != mRFIDFactory) {
            result = mRFIDFactory.stopInventory();
        }

        return result;
    }

    public int getAccessEpcMatch(byte comAddr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getAccessEpcMatch(comAddr);
        }
        return result;
    }

    /**
     * With a factory this returns 0 without calling it, and comAdr is not used.
     * getInventoryBuffer, getInventoryBufferTagCount, getReaderIdentifier, setTrigger,
     * setUartBaudrate and setWorkAntenna return 0 in the same way.
     */
    public int getAndResetInventoryBuffer(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    public int getAntConnectionDetector(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getAntConnectionDetector(comAdr);
        }
        return result;
    }

    public int getFirmwareVersion(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getFirmwareVersion(comAdr);
        }
        return result;
    }

    public int getFrequencyRegion(byte comAddr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getFrequencyRegion(comAddr);
        }
        return result;
    }

    public int getImpinjFastTid(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getImpinjFastTid(comAdr);
        }
        return result;
    }

    public int getInventoryBuffer(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    public int getInventoryBufferTagCount(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    public int getOutputPower(byte comAddr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getOutputPower(comAddr);
        }
        return result;
    }

    public int getReaderIdentifier(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    public int getReaderTemperature(byte comAddr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getReaderTemperature(comAddr);
        }
        return result;
    }

    public int getRfLinkProfile(byte comAddr) throws Exception {

        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getRfLinkProfile(comAddr);
        }
        return result;
    }

    public int getRfPortReturnLoss(byte comAddr, byte freq) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getRfPortReturnLoss(comAddr, freq);
        }
        return result;
    }

    public int getTagMask(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getTagMask(comAdr);
        }
        return result;
    }

    public int getWorkAntenna(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getWorkAntenna(comAdr);
        }
        return result;
    }

    /**
     * Starts a tag inventory through the factory using condition and matchVal as given.
     */
    public int inventory(byte condition, byte matchVal) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.inventory(condition, matchVal);
        }
        return result;
    }

    /**
     * ISO 18000-6B operations are forwarded here and in the next four methods; 6B results reach
     * the caller through the callback set with tag6BCallback.
     */
    public int iso180006BInventory(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.iso180006BInventory(comAdr);
        }
        return result;
    }

    public int iso180006BLockTag(byte Address, byte[] password, byte byteAddress) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.iso180006BLockTag(Address, password, byteAddress);
        }
        return result;
    }

    public int iso180006BQueryLockTag(byte Address, byte[] password, byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.iso180006BQueryLockTag(Address, password, comAdr);
        }
        return result;
    }

    public int iso180006BReadTag(byte Address, byte[] password, byte byteAddres, byte mBank) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.iso180006BReadTag(Address, password, byteAddres, mBank);
        }
        return result;
    }

    public int iso180006BWriteTag(byte Address, byte[] password, byte mBank, byte byteAddres, byte[] rData) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.iso180006BWriteTag(Address, password, mBank, byteAddres, rData);
        }
        return result;
    }

    public int killTag(byte comAdr, byte[] password) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.killTag(comAdr, password);
        }
        return result;
    }

    public int lockTag(byte comAdr, byte[] password, byte mBank, byte lockType) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.lockTag(comAdr, password, mBank, lockType);
        }
        return result;
    }

    public int readTag(byte comAdr, byte mBank, byte byteAddres, byte byteCount, byte[] password) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.readTag(comAdr, mBank, byteAddres, byteCount, password);
        }
        return result;
    }

    public int realTimeInventory(byte repeat, byte num) throws Exception {

        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.realTimeInventory(repeat, num);
        }
        return result;
    }

    public int reset(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.reset(comAdr);
        }
        return result;
    }

    public int resetInventoryBuffer(byte comAdr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.resetInventoryBuffer(comAdr);
        }
        return result;
    }

    public int setAccessEpcMatch(byte readerId, byte access, byte[] epc) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setAccessEpcMatch(readerId, access, epc);
        }
        return result;
    }

    public int setAntConnectionDetector(byte drdLineLen, byte comAdr) throws Exception {

        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setAntConnectionDetector(drdLineLen, comAdr);
        }
        return result;
    }

    public int setFrequencyRegion(byte maxFrequency, byte minFrequency, byte readerid, byte frequency) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setFrequencyRegion( maxFrequency,minFrequency,readerid,frequency);
        }
        return result;
    }

    public int setImpinjFastTid(byte readerId, boolean open, boolean isPermanent) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setImpinjFastTid(readerId, open, isPermanent);
        }
        return result;
    }

    public int setOutputPower( byte power,byte isPermanent) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setOutputPower( power,isPermanent);
        }
        return result;
    }

    public int setReaderAddress( byte readerId,byte ant) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setReaderAddress( readerId,ant);
        }
        return result;
    }

    public int setReaderIdentifier(byte comAddr, byte[] identifier) throws Exception {

        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setReaderIdentifier(comAddr, identifier);
        }
        return result;
    }

    public int setRfLinkProfile(byte comAddr, byte profileId) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setRfLinkProfile(comAddr, profileId);
        }
        return result;
    }

    public int setTagMask(byte check, byte Port, byte enableMask, byte readCount, byte maskBank, byte maskLen, byte offset, byte[] mask) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setTagMask(check, Port, enableMask, readCount, maskBank, maskLen, offset, mask);
        }
        return result;
    }

    public int setTemporaryOutputPower(byte comAddr, byte pwr) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setTemporaryOutputPower(comAddr, pwr);
        }
        return result;
    }

    /**
     * Returns 0 when a factory exists, without calling it, so the trigger value has no effect.
     */
    public int setTrigger(boolean trigger) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    public int setUartBaudrate(byte comAdr, byte baudrate) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    public int setUserDefineFrequency(byte comAdr, byte maxFrequency, byte minFrequency, int step) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setUserDefineFrequency(comAdr, maxFrequency, minFrequency, step);
        }
        return result;
    }

    public int setWorkAntenna(byte comAdr, byte antId) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    public int writeTag(byte comAdr, byte[] epc, byte mBank, byte writeAddress, byte wNum, byte[] writeData) throws Exception {

        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.writeTag(comAdr, epc, mBank, writeAddress, wNum, writeData);
        }
        return result;
    }

    /**
     * Without a factory the callback is silently dropped and not kept for later. Callers must
     * therefore register after setModule or connectCom has created the factory.
     */
    public void registerCallback(IRfidCallback callback, int type) throws Exception {

        if (null == mRFIDFactory) {
        } else {
            mRFIDFactory.registerCallback(callback, type);
        }
    }

    /**
     * Like registerCallback, this does nothing while there is no factory.
     */
    public void unregisterCallback(IRfidCallback callback, int type) throws Exception {

        if (null == mRFIDFactory) {
        } else {
            mRFIDFactory.unregisterCallback(callback,type);
        }
    }

    /**
     * Same rule as registerCallback: a 6B callback given before the factory exists is lost.
     */
    public void tag6BCallback(ITag6BCallback callbakc) throws Exception {
        if (null == mRFIDFactory) {

        } else {
            mRFIDFactory.tag6BCallback(callbakc);
        }

    }

    public void cancelTag6BCallback(ITag6BCallback callbakc) throws Exception {
        if (null == mRFIDFactory) {

        } else {
            mRFIDFactory.cancelTag6BCallback(callbakc);
        }

    }

    /**
     * Returns -1 as a byte when there is no factory, which a caller reading it as unsigned sees as
     * 255.
     */
    public byte getReadId()throws Exception{
        if (null == mRFIDFactory) {
            return -1;
        } else {
            return mRFIDFactory.getReadId();
        }
    }

    /**
     * Returns null rather than an empty array when no factory exists, so callers must check for
     * null.
     */
    public byte[] getIdentifier()throws Exception{
        if (null == mRFIDFactory) {
            return null;
        } else {
            return mRFIDFactory.getIdentifier();
        }
    }
    /**
     * Reads the name from the factory instead of mModule, so after a later setModule with another
     * name the two can differ.
     */
    public String getModule() throws Exception {
        if (null == mRFIDFactory) {
            return "";
        } else {
            return mRFIDFactory.getModule();
        }
    }

    /**
     * Maps the factory's module name to a one-letter code. For example, "rodinBell" gives "L" and
     * "royalRay" gives "R", an empty name gives "unknown", and any other name, or no factory at
     * all, gives "".
     */
    public String getModuleFirmware() throws Exception {
        if (null == mRFIDFactory) {
            return "";
        }else {
            String moduleName = mRFIDFactory.getModule();
            if (TextUtils.isEmpty(moduleName)){
                return "unknown";
            }else if(TextUtils.equals("rodinBell", moduleName)){
                return "L";
            }else if(TextUtils.equals("royalRay", moduleName)){
                return "R";
            }else{
                return "";
            }
        }
    }


    /**
     * The TID and new EPC are passed as strings; any parsing of them is left to the factory.
     */
    public int writeEpcString(byte readerId, String tid, String newepc) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.writeEpcString(readerId, tid,newepc);
        }
        return result;
    }

    public int writeEpc(byte readerId, byte enum_epc, byte[] epc, byte[] password) throws Exception {
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.writeEpc(readerId,enum_epc,epc,password);
        }
        return result;
    }

    /**
     * 通过TID写标签
     * @param adr 读写器地址
     * @param tid 匹配TID号
     * @param mBank           存储区
     * @param writeAddress    写起始地址(WordPtr)
     * @param writeData       写入数据;
     * @param password               访问密码
     */
    public int writeTagByTid(byte adr, String tid, byte mBank, byte writeAddress, byte[] writeData, String password)throws Exception{
        // Gives -1 without contacting a reader when no factory exists; otherwise the factory's
        // result is returned as it is.
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.writeTagByTid(adr, tid, mBank, writeAddress, writeData, password);
        }
        return result;
    }

    /**
     * Starts a single read of mBank from wordPtr through the factory, or returns -1 without one.
     */
    public int readTagOnce(byte adr, byte mBank, byte wordPtr)throws Exception{
         int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.readTagOnce(adr, mBank, wordPtr);
        }
        return result;
    }

    /**
     * time is passed to the factory unchanged; its unit and valid range are set by the factory.
     */
    public int setScanInterval(byte readerId, int time)throws Exception{
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.setScanInterval(readerId, time);
        }
        return result;
    }

    /**
     * Returns the factory's answer for this reader, or -1 when no module has been chosen yet.
     */
    public int getScanInterval(byte readerId)throws Exception{
        int result = -1;
        if (null == mRFIDFactory) {
            result = -1;
        } else {
            result = mRFIDFactory.getScanInterval(readerId);
        }
        return result;
    }

}
