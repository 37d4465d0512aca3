/*
 * Adapts the ReaderHelp reader library to the RFIDFactory interface. It powers the reader through
 * an OTG GPIO, opens a serial connection, and turns each interface call into a ReaderHelp call
 * followed by status and data callbacks. Results go back mainly through the static IRfidCallback,
 * or through ITag6BCallback for the ISO 18000-6B calls, usually as onExeCMDStatus with 0x10 on
 * success; many methods return only 0 when the reader is ready and -1 when it is not. connectCom
 * must succeed first, because isReaderInit gates almost every operation. EPC-addressed tag access
 * uses the match EPC stored by setAccessEpcMatch, and inventory results arrive asynchronously
 * through TagCallbackImpl, which is registered at connect time.
 */
package com.obrovik.usdk.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.rfid.trans.ReadTag;
import com.rfid.trans.ReaderHelp;
import com.rfid.trans.ReaderParameter;
import com.rfid.trans.TagCallback;
import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.rfid.aidl.ITag6BCallback;
import com.obrovik.usdk.rfid.aidl.RfidDate;
import com.obrovik.usdk.util.ConvertUtils;
import com.obrovik.usdk.util.LogUtils;
import com.obrovik.usdk.util.OtgUtils;
import com.obrovik.usdk.util.SharedPreferencesUtils;
import com.util.StringTool;

public class RFIDRoyalRayImpl implements RFIDFactory {

    private final Object mObject = new Object();
    private static final String TAG = "RFIDRoyalRayImpl";
    private boolean isDebug = true;
    private final Context mContext;
    /**
     * Static, so one registered callback is shared by every instance of this class;
     * TagCallbackImpl and all status reports read it at call time.
     */
    private static IRfidCallback mIRfidCallback;
    /**
     * Static like mIRfidCallback; it receives the 6B command statuses and also every EPC seen
     * during inventory.
     */
    private static ITag6BCallback mITag6BCallback;
    /**
     * Replaced by a new instance on every connectCom call, even when that connect fails, so
     * isConnected is what marks it usable.
     */
    private ReaderHelp mReaderHelp;
    /**
     * Volatile because it is written by connect and disconnect and read from the tag callback
     * paths; together with mReaderHelp it forms the isReaderInit gate.
     */
    private volatile boolean isConnected = false;
    private TagCallbackImpl mTagCallback = new TagCallbackImpl();
    /**
     * Hex EPC without spaces that selects the tag for kill, lock, read and write; an empty string
     * means no tag is selected.
     */
    private String mMatchEPC = "";
    /**
     * When true, customizedSessionTargetInventory asks the reader for TID words along with the
     * EPC; it is loaded from the FAST_TID preference at connect time and changed by
     * setImpinjFastTid.
     */
    private boolean mixQuery = false;
    private volatile static int inventoryCount;
    /**
     * Chooses in TagCallbackImpl whether a reported tag goes to onOperationTag or to
     * onInventoryTag; stopInventory resets it to false.
     */
    private volatile boolean isReadTag = false;
    private boolean inventoryFlag = false;
    /**
     * Passed to ReaderHelp.Connect on each connect attempt.
     */
    private int logswitch = 1;

    public RFIDRoyalRayImpl(Context context) {
        mContext = context;
    }

    /**
     * Drives the GPIO that powers the reader over OTG; connectCom switches it on and disConnect
     * switches it off.
     */
    @Override
    public boolean setOtgEnable(boolean enable) {
        return OtgUtils.set53GPIOEnabled(enable);
    }

    /**
     * The gate used by most operations: the reader counts as ready only when a helper exists and
     * the last connect succeeded, so after a failed connectCom this returns false even though
     * mReaderHelp is not null.
     */
    @Override
    public boolean isReaderInit() {
        return (mReaderHelp != null) && isConnected;
    }

    /**
     * Powers the reader, waits 1500 ms for it to come up, then tries the serial connection and
     * retries it once after 500 ms, so a reader that answers only on the second attempt still
     * connects.
     */
    @Override
    public boolean connectCom(String com, int baud) {
        setOtgEnable(true);
        SystemClock.sleep(1500);
        mReaderHelp = new ReaderHelp();

        int ret = mReaderHelp.Connect(com, baud, logswitch);
        log("connectCom:  port:" + com + "   baud == " + baud + "    iRet == " + ret);
        if (ret != 0) {
            SystemClock.sleep(500);
            ret = mReaderHelp.Connect(com, baud, logswitch);
        }

        // On success the inventory parameters are reset to EPC-only inventory, session 0 and Q
        // value 4, and the tag callback is registered before isConnected is set, so no inventory
        // can start without somewhere to deliver its tags.
        if (ret == 0) {
            ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
            ReaderParam.IvtType = 0;
            ReaderParam.Session = 0;
            ReaderParam.QValue = 4;
            mReaderHelp.SetInventoryPatameter(ReaderParam);
            mReaderHelp.SetCallBack(mTagCallback);
            // Restores the mixed TID query mode from preferences; setImpinjFastTid stores false
            // there unless asked to save, so an unsaved setting is lost at the next connect.
            mixQuery = SharedPreferencesUtils.getBoolean(mContext, "FAST_TID", false);
            isConnected = true;
            return true;
        } else {
            log("      connectCom() --> false");
            isConnected = false;
            return false;
        }
    }

    /**
     * Closes the connection, waits 1500 ms before cutting OTG power, then clears isConnected; an
     * exception from DisConnect is only printed, so power-off and the flag reset always happen.
     */
    @Override
    public void disConnect() {
        log("disConnect()  ");
        try {
            if (mReaderHelp != null) {
                mReaderHelp.DisConnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SystemClock.sleep(1500);

        setOtgEnable(false);

        isConnected = false;
    }

    @Override
    public boolean isConnected() {
        log("isConnected:" + isConnected);
        return isConnected;
    }

    /**
     * Formats the bytes as text for logging and for the status check; it returns -1 whether or not
     * the reader is ready, and only the status callback differs.
     */
    @Override
    public int sendCommand(byte[] cmd) {
        if (!isReaderInit()) {
            return -1;
        }
        String cmdStr = StringTool.byteArrayToString(cmd, 0, cmd.length);
        log("sendCommand:" + cmdStr);

        if (isReaderInit()) {
            try {
                if (mIRfidCallback != null) {
                    // Status byte 0x10 is reported when the formatted command starts with "A0 04
                    // FF 8D", and 0x11 for any other command.
                    mIRfidCallback.onExeCMDStatus((byte) 0x8D, cmdStr.startsWith("A0 04 FF 8D") ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Stores the first btLength bytes of btAryEpc as a spaceless hex string, which later
     * EPC-addressed operations read; it touches no reader state, so the match applies only to
     * calls made through this class.
     */
    @Override
    public int setAccessEpcMatch(byte btMatchFlag, byte btLength, byte[] btAryEpc) {
        if (!isReaderInit()) {
            return -1;
        }
        // byteArrayToString is given btLength as its byte count, so for example btLength 12 with a
        // 12-byte EPC gives a 24-character hex string once the spaces are removed.
        mMatchEPC = StringTool.byteArrayToString(btAryEpc, 0, btLength).replaceAll(" ", "");
        log("setAccessEpcMatch：" + mMatchEPC);
        try {
            if (mIRfidCallback != null) {
                mIRfidCallback.onExeCMDStatus((byte) 0x85, (byte) 0x10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Clears the stored match EPC, so later kill, lock and write calls report status 0x41 without
     * touching a tag, and readTag reads with an empty EPC.
     */
    @Override
    public int cancelAccessEpcMatch(byte btCmd) {
        log("cancelAccessEpcMatch");
        if (!isReaderInit()) {
            return -1;
        }
        mMatchEPC = "";
        try {
            if (mIRfidCallback != null) {
                mIRfidCallback.onExeCMDStatus((byte) 0x85, (byte) 0x10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Removes any inventory mask by writing a zero mask length, a zeroed 2-byte address and 96
     * zeroed data bytes into the helper's current inventory parameters; the other inventory fields
     * are kept.
     */
    @Override
    public int clearTagMask(byte address, byte btReadId) {
        if (!isReaderInit()) {
            return -1;
        }
        ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
        ReaderParam.MaskAdr = new byte[2];
        ReaderParam.MaskData = new byte[96];
        ReaderParam.MaskLen = 0;
        ReaderParam.MaskMem = 0x01;
        mReaderHelp.SetInventoryPatameter(ReaderParam);
        return 0;
    }

    /**
     * Configures and starts a continuous inventory whose tags arrive through TagCallbackImpl; only
     * btSession and the mixQuery flag shape the parameters, and the return value is the helper's
     * StartRead result.
     */
    @Override
    public int customizedSessionTargetInventory(byte address, byte btSession, byte btTarget, byte btRepeat) {
        log("customizedSessionTargetInventory, btSession:" + btSession + ", btTarget:" + btTarget);
        if (!isReaderInit()) {
            return -1;
        }
        ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
        if (mixQuery) {
            log("customizedSessionTargetInventory()  混合查询TID");
            // In mixed mode the reader reads 6 words of TID from word 0 of the TID bank alongside
            // each EPC, and TagCallbackImpl then appends that data to the EPC it reports.
            ReaderParam.IvtType = 1;  //1=快速识别标签  TID+EPC;  0=  EPC;
            ReaderParam.Memory = 2;//2=读TID地址
            ReaderParam.WordPtr = 0;//0=从0开始读取
            ReaderParam.Length = 6;//長(length)读ID长度

        } else {
            log("customizedSessionTargetInventory()  查询EPC");
            ReaderParam.IvtType = 0;
        }
        // A session value of 4 is passed to the helper as -1; any other value is passed unchanged,
        // for example 1 stays 1.
        ReaderParam.Session = btSession == 4 ? -1 : btSession;
        mReaderHelp.SetInventoryPatameter(ReaderParam);

        return mReaderHelp.StartRead();
    }

    /**
     * Clears isReadTag before anything else, even when the reader is not ready; StopRead should
     * later trigger StopReadCallBack, which tells the client that inventory ended.
     */
    @Override
    public int stopInventory() {
        isReadTag = false;
        if (isReaderInit()) {
            LogUtils.v(TAG, "===============>stop");
            mReaderHelp.StopRead();
            return 0;
        }
        return -1;
    }

    /**
     * Reports only whether a match EPC is stored, 0 if one is and -1 if not, without checking the
     * reader.
     */
    @Override
    public int getAccessEpcMatch(byte address) {
        if (TextUtils.isEmpty(mMatchEPC)) {
            return -1;
        }

        return 0;
    }

    /**
     * 获取设备版本
     *
     * @param address 0x00
     * @return 0：成功；-1：读写器未初始化；其他：失败
     */
    @Override
    public int getFirmwareVersion(byte address) {
        if (isReaderInit()) {
            log("getFirmwareVersion");
            byte[] ReaderVersionInfo = new byte[2];
            byte[] OutputPower = new byte[1];
            byte[] FrequencyRegion = new byte[1];
            byte[] FrequencyInterval = new byte[1];
            byte[] FrequencyPoint = new byte[1];

            // 获取模块基本参数，包含：模块版本，输出功率，工作频率区域，起始频率，频率间隔
            int iRet = mReaderHelp.GetReaderInformation(ReaderVersionInfo, OutputPower, FrequencyRegion, FrequencyInterval, FrequencyPoint);

            // The status 0x72 is sent whether or not the read worked, but refreshSetting is called
            // only on success, with the two version bytes as major and minor.
            try {
                if (mIRfidCallback != null) {
                    if (iRet == 0) {
                        RfidDate date = new RfidDate();
                        date.btMajor = ReaderVersionInfo[0];
                        date.btMinor = ReaderVersionInfo[1];
                        mIRfidCallback.refreshSetting(date);
                    }
                    mIRfidCallback.onExeCMDStatus((byte) 0x72, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                } else {
                    log("GetReaderInformation()   mIRfidCallback == null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return iRet;
        }
        return -1;
    }

    /**
     * Reads the same module information as getFirmwareVersion but passes on region and frequency
     * values; it returns 0 whenever the reader is ready, so a failed read is visible only as
     * status 0x11.
     */
    @Override
    public int getFrequencyRegion(byte btReadId) {
        if (isReaderInit()) {
            log("getFirmwareVersion");
            byte[] ReaderVersionInfo = new byte[2];
            byte[] OutputPower = new byte[1];
            byte[] FrequencyRegion = new byte[1];
            byte[] FrequencyInterval = new byte[1];
            byte[] FrequencyPoint = new byte[1];

            // 获取模块基本参数，包含：模块版本，输出功率，工作频率区域，起始频率，频率间隔
            int iRet = mReaderHelp.GetReaderInformation(ReaderVersionInfo, OutputPower, FrequencyRegion, FrequencyInterval, FrequencyPoint);

            try {
                if (mIRfidCallback != null) {
                    if (iRet == 0) {
                        RfidDate date = new RfidDate();
                        // The reader's region number is remapped for the interface: 8 becomes 4,
                        // while any other value drops by one, so 3 becomes 2.
                        int region = FrequencyRegion[0];
                        // 读写器区域编号转换为接口区域编号
                        date.setbtRegion((byte) (region == 8 ? region - 4 : region - 1));
                        date.setbtWorkAntenna((byte) 0xAA);
                        // FrequencyPoint is reported as the start frequency and FrequencyInterval
                        // as the end frequency.
                        date.setbtFrequencyStart(FrequencyPoint[0]);
                        date.setbtFrequencyEnd(FrequencyInterval[0]);
                        mIRfidCallback.refreshSetting(date);
                    }
                    mIRfidCallback.onExeCMDStatus((byte) 0x72, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return -1;
    }

    /**
     * Returns a new 12-byte zero array on each call; it does not query the reader.
     */
    @Override
    public byte[] getIdentifier() {
        return new byte[12];
    }

    @Override
    public String getModule() {
        return "royalRay";
    }

    @Override
    public byte getReadId() {
        return 0;
    }

    @Override
    public int getRfLinkProfile(byte btReadId) {
        return 0;
    }

    /**
     * Reads the temperature as text; an empty result reports status 0x11, otherwise a sign flag
     * and the parsed value are sent through refreshSetting followed by status 0x10.
     */
    @Override
    public int getReaderTemperature(byte btReadId) {
        if (isReaderInit()) {
            String iRet = mReaderHelp.GetRFIDTempreture();
            log("getReaderTemperature:" + iRet);
            try {
                if (mIRfidCallback != null) {
                    if (TextUtils.isEmpty(iRet)) {
                        mIRfidCallback.onExeCMDStatus((byte) 0x72, (byte) 0x11);
                    } else {
                        RfidDate date = new RfidDate();
                        // The sign flag is 0 for text starting with "-" and 1 otherwise.
                        if (iRet.startsWith("-")) {
                            date.setbtPlusMinus((byte) 0);
                            date.setbtPlusMinus((byte) 0);
                        } else {
                            date.setbtPlusMinus((byte) 1);
                        }
                        // Byte.parseByte accepts only whole numbers from -128 to 127; other text
                        // throws NumberFormatException, which is caught below, so neither the
                        // setting nor a status is sent.
                        date.setbtTemperature(Byte.parseByte(iRet));
                        mIRfidCallback.refreshSetting(date);
                        mIRfidCallback.onExeCMDStatus((byte) 0x72, (byte) 0x10);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
        return -1;
    }

    @Override
    public int getAntConnectionDetector(byte btReadId) {
        return 0;
    }

    @Override
    public int getRfPortReturnLoss(byte btReadId, byte btAntPort) {
        return 0;
    }

    @Override
    public int getTagMask(byte btReadId) {
        return 0;
    }

    @Override
    public int getWorkAntenna(byte btReadId) {
        return 0;
    }

    @Override
    public int inventory(byte btReadId, byte btRepeat) {
        return 0;
    }

    /**
     * Switches the helper's inventory type to the 6B mode and starts reading after a 100 ms pause;
     * the tags then reach ITag6BCallback through TagCallbackImpl. The type stays set, so a later
     * EPC inventory must set it again, as customizedSessionTargetInventory does.
     */
    @Override
    public int iso180006BInventory(byte btReadId) {
        log("iso180006BInventory()");
        if (!isReaderInit()) {
            return -1;
        }
        ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
        ReaderParam.IvtType = 0x05;
        mReaderHelp.SetInventoryPatameter(ReaderParam);
        SystemClock.sleep(100);
        log("iso180006BInventory()     StartRead)()");
        return mReaderHelp.StartRead();
    }

    /**
     * Locks the 6B tag identified by btAryUid, trying up to five times and stopping at the first 0
     * result.
     */
    @Override
    public int iso180006BLockTag(byte btReadId, byte[] btAryUid, byte btMemByte) {
        log("iso180006BLockTag()");
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        for (int i = 0; i < 5; i++) {
            iRet = mReaderHelp.Lock_6B(btMemByte, btAryUid);
            if (iRet == 0) {
                break;
            }
        }

        if (mITag6BCallback != null) {
            // On failure the raw helper result, cast to a byte, is sent as the status, so for
            // example a result of 3 becomes status 0x03.
            mITag6BCallback.onExeCMDStatus((byte) 0xB1, iRet == 0 ? (byte) 0x10 : (byte) iRet);
            if (iRet == 0) {
                try {
                    mITag6BCallback.onLock6BTag((byte) iRet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return iRet;
    }

    /**
     * Asks whether the given 6B memory byte is locked, with the same retry limit of five tries;
     * the lock state byte is passed to onLockQuery6BTag only after a successful call.
     */
    @Override
    public int iso180006BQueryLockTag(byte btReadId, byte[] btAryUid, byte btMemByte) {
        log("iso180006BQueryLockTag()");
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        byte[] IsLocked = new byte[1];
        for (int i = 0; i < 5; i++) {
            iRet = mReaderHelp.CheckLock_6B(btMemByte, btAryUid, IsLocked);
            if (iRet == 0) {
                break;
            }
        }

        if (mITag6BCallback != null) {
            mITag6BCallback.onExeCMDStatus((byte) 0xB1, iRet == 0 ? (byte) 0x10 : (byte) iRet);
            if (iRet == 0) {

                try {
                    mITag6BCallback.onLockQuery6BTag(IsLocked[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return iRet;
    }

    /**
     * Reads btReadLenth bytes from a 6B tag into a buffer of the same size, retrying up to five
     * times; the data reaches ITag6BCallback as a hex string only on success.
     */
    @Override
    public int iso180006BReadTag(byte btReadId, byte[] btAryUid, byte btStartAddress, byte btReadLenth) {
        log("iso180006BInventory()");
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        // Masking with 0xFF treats the length as unsigned, so a byte value of 0x80 gives a
        // 128-byte buffer rather than a negative size.
        int iReadLen = btReadLenth & 0xFF;
        byte[] Data = new byte[iReadLen];

        for (int i = 0; i < 5; i++) {
            iRet = mReaderHelp.ReadData_6B(btStartAddress, btAryUid, btReadLenth, Data);
            if (iRet == 0) {
                break;
            }
        }

        if (mITag6BCallback != null) {
            mITag6BCallback.onExeCMDStatus((byte) 0xB1, iRet == 0 ? (byte) 0x10 : (byte) iRet);
            if (iRet == 0) {
                String data = ConvertUtils.bytesToHexString(Data);
                try {
                    mITag6BCallback.onRead6BTag(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return iRet;
    }

    /**
     * Writes data to a 6B tag with up to five tries; only a status is reported, with 0xB2 as the
     * command byte, and the last helper result is returned.
     */
    @Override
    public int iso180006BWriteTag(byte btReadId, byte[] btAryUid, byte btStartAddress, byte btWriteLenth, byte[] btAryData) {
        int iRet = -1;
        if (!isReaderInit()) {
            return iRet;
        }
        for (int i = 0; i < 5; i++) {
            iRet = mReaderHelp.WriteData_6B(btStartAddress, btAryUid, btWriteLenth, btAryData);
            if (iRet == 0) {
                break;
            }
        }

        if (mITag6BCallback != null) {
            mITag6BCallback.onExeCMDStatus((byte) 0xB2, iRet == 0 ? (byte) 0x10 : (byte) iRet);
        }

        return iRet;
    }

    @Override
    public int blockWriteTag(byte btReadId, byte[] btAryPassWord, byte btMemBank, byte btWordAdd, byte btWordCnt, byte[] byArrayData) {
        return 0;
    }

    /**
     * Kills the tag selected by the match EPC; with no match EPC it reports status 0x41 and sends
     * no kill command. It returns 0 whenever the reader is ready, whatever the kill result.
     */
    @Override
    public int killTag(byte btReadId, byte[] btAryPassWord) {
        if (isReaderInit()) {
            String epc = mMatchEPC;
            if (TextUtils.isEmpty(epc)) {
                try {
                    if (mIRfidCallback != null) {
                        mIRfidCallback.onExeCMDStatus((byte) 0x84, (byte) 0x41);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The hex EPC is converted back to bytes and its length given in 16-bit words, so
                // a 12-byte EPC gives a word count of 6.
                byte[] AryTo = StringTool.hexStringToBytes(mMatchEPC);
                byte[] Errorcode = new byte[1];
                int Length6C = (AryTo.length / 2);
                int iRet = mReaderHelp.Kill_G2((byte) Length6C, AryTo, btAryPassWord, Errorcode);
                log("killTag:" + iRet);

                try {
                    if (mIRfidCallback != null) {
                        // A failed kill is always reported as 0x35 regardless of the helper's
                        // error, and the operation and end callbacks follow whether or not the
                        // kill worked.
                        mIRfidCallback.onExeCMDStatus((byte) 0x84, iRet == 0 ? (byte) 0x10 : (byte) 0x35);
                        mIRfidCallback.onOperationTag("", "", epc, "", 0, (byte) 0x00, (byte) 0x84);
                        mIRfidCallback.onOperationTagEnd(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * Translates the interface lock type and memory bank into the helper's codes, then locks the
     * tag selected by the match EPC and returns the helper result.
     */
    @Override
    public int lockTag(byte btReadId, byte[] btAryPassWord, byte btMemBank, byte btLockType) {
        if (isReaderInit()) {
            int iLockType = 0;
            int iMemBank = 0;
            // Lock types map as 0 to 0, 1 to 2, 2 to 1 and 3 to 3; any other value returns -1
            // without a status callback.
            if (btLockType == 0) {//lock
                iLockType = 0;
            } else if (btLockType == 1) {//unlock
                iLockType = 2;
            } else if (btLockType == 2) {//lock forever
                iLockType = 1;
            } else if (btLockType == 3) {
                iLockType = 3;
            } else {
                return -1;
            }

            // Memory banks are numbered in reverse for the helper, 1 to 4 down to 5 to 0, so for
            // example the user bank 2 becomes 3; values outside 1 to 5 return -1 without a status
            // callback.
            if (btMemBank == 1) {//lock epc
                iMemBank = 4;
            } else if (btMemBank == 2) {//lock user
                iMemBank = 3;
            } else if (btMemBank == 3) {//lock kill
                iMemBank = 2;
            } else if (btMemBank == 4) {//lock access
                iMemBank = 1;
            } else if (btMemBank == 5) {
                iMemBank = 0;
            } else {
                return -1;
            }

            int iRet = -1;
            String epc = mMatchEPC;
            byte[] Errorcode = new byte[2];
            log("lockTag:btMemBank:" + iMemBank + ", btLockType:" + iLockType + ", value:" + epc);
            // With no match EPC the method only reports status 0x41 and returns -1, because iRet
            // keeps its initial value.
            if (TextUtils.isEmpty(epc)) {

                log("广播方式锁定");
                try {
                    if (mIRfidCallback != null) {
                        mIRfidCallback.onExeCMDStatus((byte) 0x83, (byte) 0x41);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                log("指定epc方式锁定");
                byte[] EPCbtArray = StringTool.hexStringToBytes(epc);
                log("epc length:" + EPCbtArray.length);
                // The EPC length is passed in words, half the byte count, as in killTag.
                iRet = mReaderHelp.Lock_G2(
                        (byte) (EPCbtArray.length / 2),
                        EPCbtArray,
                        (byte) iMemBank,
                        (byte) iLockType,
                        btAryPassWord, Errorcode);
                if (iRet != 0) {
                    log("error:" + StringTool.byteArrayToString(EPCbtArray, 0, 2));
                }
                // The inventory type is set back to EPC-only after each lock attempt, so a later
                // inventory does not keep a mode the helper may have changed.
                ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
                ReaderParam.IvtType = 0;
                mReaderHelp.SetInventoryPatameter(ReaderParam);
                try {
                    if (mIRfidCallback != null) {
                        // The helper result is turned into a status byte by getOperateCode, so
                        // different lock failures reach the client as different codes.
                        mIRfidCallback.onExeCMDStatus((byte) 0x83, getOperateCode(iRet));
                        mIRfidCallback.onOperationTag("", "", epc, "", 0, (byte) 0x00, (byte) 0x83);
                        mIRfidCallback.onOperationTagEnd(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            log("lockTag:" + iRet);
            return iRet;
        }
        return -1;
    }

    /**
     * Maps helper results to the interface status byte: 0 gives 0x10, 1 and 251 give 0x36, 5 and
     * 252 give 0x40, 9 and 10 give 0x62, and any other value, including negatives, gives 0x41.
     */
    private byte getOperateCode(int iRet) {
        if (iRet == 0) {
            return 0x10;
        } else if (iRet == 1) {
            return 0x36;
        } else if (iRet == 5) {
            return 0x40;
        } else if (iRet == 9 || iRet == 10) {
            return 0x62;
        } else if (iRet == 251) {
            return 0x36;
        } else if (iRet == 252) {
            return 0x40;
        } else {
            return  0x41;
        }
    }

    /**
     * Reads btWordCnt words from the given bank of the tag selected by the match EPC, or with an
     * empty EPC when none is stored, passing the password as a hex string.
     */
    @Override
    public int readTag(byte btReadId, byte btMemBank, byte btWordAdd, byte btWordCnt, byte[] btAryPassWord) {
        String pwd = ConvertUtils.bytesToHexString(btAryPassWord);
        log("readTag：btMemBank:" + btMemBank + ", btWordAdd:" + btWordAdd + ", epc:" + mMatchEPC + ", btWordCnt:" + btWordCnt);
        if (isReaderInit()) {
            String epc = mMatchEPC;
            if (TextUtils.isEmpty(epc)) {
                epc = "";
            }

            // The helper returns the data as a string, and an empty result is treated as failure;
            // the status is then 0x36 and no operation callback is sent.
            String strTagData = "";
            strTagData = mReaderHelp.ReadData_G2(epc, btMemBank, btWordAdd, btWordCnt, pwd);

            try {
                // Only IvtType is changed in the current parameters; the other fields keep the
                // values set at connect or by setTagMask.
                ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
                // Resetting the inventory type to EPC-only after the read keeps a later inventory
                // from running in whatever mode the read left.
                ReaderParam.IvtType = 0;
                mReaderHelp.SetInventoryPatameter(ReaderParam);

                if (mIRfidCallback != null) {
                    if (!TextUtils.isEmpty(strTagData)) {
                        log("read tag：" + strTagData);
                        mIRfidCallback.onOperationTag("", "", epc, strTagData, 0, (byte) 0x00, (byte) 0x81);
                    }
                    mIRfidCallback.onExeCMDStatus((byte) 0x81, TextUtils.isEmpty(strTagData) ? (byte) 0x36 : (byte) 0x10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns 0 whenever the reader is ready, so the read outcome is reported only through
            // the callbacks.
            return 0;
        }
        return -1;
    }

    /**
     * Delegates to customizedSessionTargetInventory with session 1; target and repeat are fixed as
     * well, and btRepeat is ignored.
     */
    @Override
    public int realTimeInventory(byte btReadId, byte btRepeat) {
        return customizedSessionTargetInventory(btReadId, (byte) 1, (byte) 0, (byte) 1);
    }

    /**
     * A null callback is ignored and keeps the current registration, so passing null does not
     * unregister.
     */
    @Override
    public void registerCallback(IRfidCallback callback, int reserved) {
        if (callback != null) {
            mIRfidCallback = callback;
        }
    }

    /**
     * Clears the registration only when the same callback object is passed, so a stale caller
     * cannot remove a newer client's callback.
     */
    @Override
    public void unregisterCallback(IRfidCallback callback, int reserved) {
        try {
            if ((callback != null) && (mIRfidCallback == callback)) {
                mIRfidCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int reset(byte btReadId) {
        return 0;
    }

    @Override
    public int resetInventoryBuffer(byte btReadId) {
        return 0;
    }

    /**
     * Null is ignored here as in registerCallback, leaving any existing 6B callback in place.
     */
    @Override
    public void tag6BCallback(ITag6BCallback callback) {
        if (callback != null) {
            mITag6BCallback = callback;
        }
    }

    /**
     * Clears the 6B callback only when the same object that was registered is passed.
     */
    @Override
    public void cancelTag6BCallback(ITag6BCallback callback) {
        try {
            if ((callback != null) && (mITag6BCallback == callback)) {
                mITag6BCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setAntConnectionDetector(byte btReadId, byte btData) {
        return 0;
    }

    @Override
    public int setReaderAddress(byte btOldAddress, byte btNewAddress) {
        return 0;
    }

    @Override
    public int setReaderIdentifier(byte btReadId, byte[] btAryReaderId) {
        return 0;
    }

    @Override
    public int setRfLinkProfile(byte btReadId, byte btProfile) {
        return 0;
    }

    @Override
    public int setTemporaryOutputPower(byte btReadId, byte btPower) {
        return 0;
    }

    /**
     * Installs an inventory mask that lasts across later inventories until clearTagMask is called,
     * with btMaskLen as a bit count that must equal the data length times eight.
     */
    @Override
    public int setTagMask(byte btAdr, byte btReadId, byte btTarget, byte btAction, byte Mem, byte address, byte btMaskLen, byte[] btAryData) {
        if (!isReaderInit()) {
            return -1;
        }

        // For example 4 data bytes need a mask length of 32, otherwise -2 is returned and nothing
        // changes; since btMaskLen is a signed byte, no data of 16 bytes or more can pass this
        // check.
        if (btMaskLen != (btAryData.length * 8)) {
            return -2;
        }

        ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
        ReaderParam.MaskAdr = new byte[2];
        // The mask address is stored as two bytes, with the high byte fixed at 0 and the low byte
        // taken from address, so only addresses up to 255 can be given.
        ReaderParam.MaskAdr[0] = 0x00;
        ReaderParam.MaskAdr[1] = address;

        ReaderParam.MaskLen = btMaskLen; //以bit为单位
        ReaderParam.MaskData = btAryData;
        ReaderParam.MaskMem = Mem;
        mReaderHelp.SetInventoryPatameter(ReaderParam);

        return 0;
    }

    @Override
    public int setUserDefineFrequency(byte btReadId, byte btStartCh, byte btEndCh, int nBaudRate) {
        return 0;
    }

    /**
     * Rewrites the EPC of the tag whose EPC is currently currentEpc to epcStr, using the helper's
     * string overload; the method returns 0 whenever the reader is ready and reports the result
     * only as status 0x10 or 0x11.
     */
    @Override
    public int writeEpcString(byte btReadId, String currentEpc, String epcStr) {
        if (isReaderInit()) {
            int iRet = mReaderHelp.WriteEPC_G2(currentEpc, epcStr);
            log("WriteEPC_G2:" + iRet);
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onExeCMDStatus((byte) 0x82, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return -1;
    }

    /**
     * Writes an EPC through the byte overload, with the length given in words, half of
     * btAryCurEpc's byte count; on failure the status byte is the helper's Errorcode value rather
     * than a fixed code.
     */
    @Override
    public int writeEpc(byte btReadId, byte btEnableFilter, byte[] btAryCurEpc, byte[] btAryPwd) {
        if (isReaderInit()) {
            byte[] Errorcode = new byte[1];
            int Length6C = (btAryCurEpc.length / 2);

            int iRet = mReaderHelp.WriteEPC_G2((byte) Length6C, btAryCurEpc, btAryPwd, Errorcode);
            log("WriteEPC_G2:" + iRet);
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onExeCMDStatus((byte) 0x82, iRet == 0 ? (byte) 0x10 : Errorcode[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return -1;
    }

    /**
     * Writes data to the tag selected by the match EPC; with none stored it reports status 0x41
     * and writes nothing. Data and password go to the helper as hex strings, and the result is
     * mapped through getOperateCode.
     */
    @Override
    public int writeTag(byte btReadId, byte[] btAryPassWord, byte btMemBank, byte btWordAdd, byte btWordCnt, byte[] byArrayData) {
        if (isReaderInit()) {
            String epc = mMatchEPC;
            if (TextUtils.isEmpty(epc)) {
                try {
                    if (mIRfidCallback != null) {
                        mIRfidCallback.onExeCMDStatus((byte) 0x82, (byte) 0x41);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                log("epc:" + epc + ", byArrayData:" + ConvertUtils.bytesToHexString(byArrayData) + ", memBank:" + btMemBank + ", btWordAdd:" + btWordAdd);
                String strData = ConvertUtils.bytesToHexString(byArrayData);
                String strPwd = ConvertUtils.bytesToHexString(btAryPassWord);
                LogUtils.v("ubx", "strData：" + strData + ", strEPC：" + epc + ", Mem:" + btMemBank + ", WordPtr:" + btWordAdd);
                int iRet = mReaderHelp.WriteData_G2(strData, epc, btMemBank, btWordAdd, strPwd);
                log("writeTag:" + iRet);
                try {
                    if (mIRfidCallback != null) {
                        mIRfidCallback.onExeCMDStatus((byte) 0x82, getOperateCode(iRet));
                        mIRfidCallback.onOperationTag("", "", epc, "", 0, (byte) 0x00, (byte) 0x82);
                        mIRfidCallback.onOperationTagEnd(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns 0 whenever the reader is ready, whether the write succeeded or no EPC was
            // selected.
            return 0;
        }

        return -1;
    }

    /**
     * Writes dataStr to a bank of the tag found by its TID string rather than by the match EPC, so
     * setAccessEpcMatch is not needed; only status 0x10 or 0x11 is reported and the method returns
     * 0.
     */
    @Override
    public int writeTagByTid(byte btReadId, String tidStr, byte btMemBank, byte btWordAdd, byte[] btAryPwd, String dataStr) {
        if (isReaderInit()) {
            int iRet = mReaderHelp.WriteDataByTID(tidStr, btMemBank, btWordAdd, btAryPwd, dataStr);
            log("writeTagByTid:" + iRet);
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onExeCMDStatus((byte) 0x82, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return -1;
    }

    /**
     * Runs one single-tag inventory returning the word at btWordAdd of the given bank; a non-empty
     * result is reported through onInventoryTag in the EPC field, and status is 0x10 only in that
     * case.
     */
    @Override
    public int readTagOnce(byte btReadId, byte btMemBank, byte btWordAdd) {
        int iRet = -1;
        if (isReaderInit()) {
            String resultStr = mReaderHelp.InventorySingle_G2(btMemBank, btWordAdd);
            log("readTagOnce result :" + resultStr);
            try {
                if (mIRfidCallback != null) {
                    if (!TextUtils.isEmpty(resultStr)) {
                        // iRet only chooses the status byte; the method itself returns 0 whenever
                        // the reader is ready.
                        iRet = 0;
                        mIRfidCallback.onInventoryTag((byte) 0x00, "", "", resultStr, (byte) 0, "0", "", 0, 0, "");
                    }
                    mIRfidCallback.onExeCMDStatus((byte) 0x81, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
        return -1;
    }

    /**
     * Stores the interval in the helper's inventory parameters for later inventories; values from
     * 0 to 200 inclusive are accepted, and for example 250 returns -102 and leaves the interval
     * unchanged.
     */
    @Override
    public int setScanInterval(byte btReadId, int value) {
        if (isReaderInit()) {
            if (value >= 0 && value <= 200) {
                ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
                ReaderParam.Interval = value;
                mReaderHelp.SetInventoryPatameter(ReaderParam);
            } else {
                return -102;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Returns the interval last stored in the helper's parameters, or -1 when the reader is not
     * ready.
     */
    @Override
    public int getScanInterval(byte btReadId) {
        if (isReaderInit()) {
            ReaderParameter ReaderParam = mReaderHelp.GetInventoryPatameter();
            return ReaderParam.Interval;
        }
        return -1;
    }

    /**
     * Sends the power value straight to the helper and reports status 0x10 or 0x11; the method
     * returns 0 whenever the reader is ready.
     */
    @Override
    public int setOutputPower(byte btReadId, byte btOutputPower) {
        if (isReaderInit()) {
            int iRet = mReaderHelp.SetRfPower(btOutputPower);
            log("setOutputPower:" + btOutputPower + ", iRet:" + iRet);
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onExeCMDStatus((byte) 0x76, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return -1;
    }

    /**
     * Uses the same module information read as getFirmwareVersion and passes the one-byte power
     * array to the client via refreshSetting on success.
     */
    @Override
    public int getOutputPower(byte btReadId) {
        if (isReaderInit()) {
            log("getOutputPower");
            byte[] ReaderVersionInfo = new byte[2];
            byte[] OutputPower = new byte[1];
            byte[] FrequencyRegion = new byte[1];
            byte[] FrequencyInterval = new byte[1];
            byte[] FrequencyPoint = new byte[1];

            int iRet = mReaderHelp.GetReaderInformation(ReaderVersionInfo, OutputPower, FrequencyRegion, FrequencyInterval, FrequencyPoint);

            try {
                if (mIRfidCallback != null) {
                    if (iRet == 0) {
                        RfidDate date = new RfidDate();
                        date.setbtAryOutputPower(OutputPower);
                        mIRfidCallback.refreshSetting(date);
                    }
                    mIRfidCallback.onExeCMDStatus((byte) 0x77, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return -1;
    }

    /**
     * Converts the interface region to the reader's region number before calling SetRegion: 1 to
     * 2, 5 to 1, 6 to 3, 2 to 4 and 3 to 8.
     */
    @Override
    public int setFrequencyRegion(byte btReadId, byte btRegion, byte btStartRegion, byte btEndRegion) {
        if (isReaderInit()) {
            log("setFrequencyRegion btRegion:" + btRegion + ", btStartRegion:" + btStartRegion + ", btEndRegion:" + btEndRegion);
            byte region = 0;
            if (btRegion == 1) {
                region = 2;
            } else if (btRegion == 5) {
                region = 1;
            } else if (btRegion == 6) {
                region = 3;
            } else if (btRegion == 2) {
                region = 4;
            } else if (btRegion == 3) {
                region = 8;
            } else {
                // An unsupported region reports status 0x49 and returns -1 without sending
                // anything to the reader.
                try {
                    if (mIRfidCallback != null) {
                        mIRfidCallback.onExeCMDStatus((byte) 0x79, (byte) 0x49);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }

            // SetRegion takes the end channel before the start channel, so the arguments are given
            // in that order here.
            int iRet = mReaderHelp.SetRegion(region, btEndRegion, btStartRegion);
            log("setFrequencyRegion:" + iRet);
            try {
                if (mIRfidCallback != null) {
                    if (iRet == 0) {
                        RfidDate date = new RfidDate();
                        date.setbtWorkAntenna((byte) 0xAA);
                        date.setbtFrequencyStart(btStartRegion);
                        date.setbtFrequencyEnd(btEndRegion);
                        mIRfidCallback.refreshSetting(date);
                    }
                    mIRfidCallback.onExeCMDStatus((byte) 0x79, iRet == 0 ? (byte) 0x10 : (byte) 0x11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iRet;
        }
        return -1;
    }

    /**
     * Changes the mixed TID mode at once for later inventories; the preference stores ctrl only
     * when save is true and false otherwise, so an unsaved true lasts only until the next connect.
     */
    @Override
    public int setImpinjFastTid(byte addr, boolean ctrl, boolean save) {
        mixQuery = ctrl;
        log("setImpinjFastTid:" + ctrl + ", " + save);
        if (save) {
            SharedPreferencesUtils.putBoolean(mContext, "FAST_TID", ctrl);
        } else {
            SharedPreferencesUtils.putBoolean(mContext, "FAST_TID", false);
        }

        try {
            if (mIRfidCallback != null) {
                try {
                    mIRfidCallback.onExeCMDStatus((byte) 0x8C, (byte) 0x10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reports the current mode through refreshSetting, sending 0x8d when mixed TID mode is on and
     * 0x01 when it is off, then status 0x10; it does not query the reader.
     */
    @Override
    public int getImpinjFastTid(byte addr) {
        log("getImpinjFastTid:");
        try {
            if (mIRfidCallback != null) {
                try {
                    RfidDate mRfidSetting = new RfidDate();
                    mRfidSetting.setbtMonzaStatus(mixQuery ? (byte) 0x8d : (byte) 0x01);
                    mRfidSetting.setBlnMonzaStore((byte) 0x8a);
                    mIRfidCallback.refreshSetting(mRfidSetting);
                    mIRfidCallback.onExeCMDStatus((byte) 0x8e, (byte) 0x10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * All diagnostic output goes through this method, so clearing isDebug silences it while
     * LogUtils calls made directly still log.
     */
    private void log(String msg) {
        if (isDebug) {
            LogUtils.v(TAG, msg);
        }
    }

    /**
     * Receives tags and the end of reading from ReaderHelp on the thread the library calls from,
     * and forwards them to whichever callbacks are registered at that moment.
     */
    private class TagCallbackImpl implements TagCallback {

        @Override
        public void tagCallback(ReadTag r) {
            log("tagCallback:" + r.epcId + ", " + r.memId + ", " + r.antId + ", " + r.rssi + ", " + r.phase);
            try {
                // A null memId is replaced with an empty string so the length() and isEmpty checks
                // below cannot throw.
                if (r.memId == null) {
                    r.memId = "";
                }
                if (mIRfidCallback != null) {
                    // While isReadTag is true a tag is reported as a read operation with its
                    // memory data; otherwise it is reported as an inventory hit.
                    if (isReadTag) {
                        mIRfidCallback.onOperationTag("", "", r.epcId, r.memId, r.memId.length(), (byte) r.antId, (byte) 0x81);
                    } else {
                        if (TextUtils.isEmpty(r.memId)) {
                            mIRfidCallback.onInventoryTag((byte) 0, "", "", r.epcId, (byte) r.antId, String.valueOf(r.rssi), "", r.phase, 0, "");
                        } else {
                            // In mixed TID mode memId holds the TID words, which are appended to
                            // the EPC so the client receives one combined hex string.
                            mIRfidCallback.onInventoryTag((byte) 0, "", "", r.epcId + r.memId, (byte) r.antId, String.valueOf(r.rssi), "", r.phase, 0, "");
                        }
                    }
                }
                // Every tag's EPC also goes to the 6B callback when one is registered, whichever
                // mode the inventory runs in.
                if (mITag6BCallback != null) {
                    mITag6BCallback.onInventory6BTag(r.epcId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Invoked by the helper when reading stops; it tells the client that inventory ended, with
         * all counts given as zero.
         */
        @Override
        public void StopReadCallBack() {
            log("===============>StopReadCallBack");
            try {
                if (mIRfidCallback != null) {
                    mIRfidCallback.onInventoryTagEnd(0, 0, 0, 0, (byte) 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
