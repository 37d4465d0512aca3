/*
 * Declares the operations an RFID reader backend must provide: opening and closing a serial link,
 * registering IRfidCallback and ITag6BCallback listeners, and issuing reader commands. Most
 * command methods take the reader address byte readId first and return an int.
 */
package com.obrovik.usdk.impl;

import com.obrovik.usdk.rfid.aidl.IRfidCallback;
import com.obrovik.usdk.rfid.aidl.ITag6BCallback;

public interface RFIDFactory {
    /**
     * Takes the port name and baud rate and returns a boolean result.
     */
    boolean connectCom(String port, int baudRate);

    int stopInventory();

    /**
     * Together with cancelTag6BCallback, manages the ITag6BCallback listener, kept apart from the
     * per-command IRfidCallback registry.
     */
    void tag6BCallback(ITag6BCallback callback);

    void cancelTag6BCallback(ITag6BCallback callback);

    boolean isConnected();

    void disConnect();

    /**
     * Callbacks are keyed by a command code; unregisterCallback takes the same callback and cmd
     * pair.
     */
    void registerCallback(IRfidCallback callback, int cmd);

    void unregisterCallback(IRfidCallback callback, int cmd);

    /**
     * Sends raw frame bytes and, unlike the typed methods below, takes no readId.
     */
    int sendCommand(byte[] data);

    int getFirmwareVersion(byte readId);

    int reset(byte readId);

    int getReaderTemperature(byte readId);

    byte[] getIdentifier();

    String getModule();

    int setUserDefineFrequency(byte readId, byte freqSpace, byte freqQuantity, int startFreq);

    int setScanInterval(byte readId, int interval);

    int getScanInterval(byte readId);

    int setAntConnectionDetector(byte readId, byte sensitivity);

    int getAntConnectionDetector(byte readId);

    int getOutputPower(byte readId);

    int setOutputPower(byte readId, byte power);

    int setTemporaryOutputPower(byte readId, byte power);

    int setReaderIdentifier(byte readId, byte[] identifier);

    byte getReadId();

    int getWorkAntenna(byte readId);

    int resetInventoryBuffer(byte readId);

    int getFrequencyRegion(byte readId);

    int setFrequencyRegion(byte readId, byte region, byte startFreq, byte endFreq);

    int getImpinjFastTid(byte readId);

    int setImpinjFastTid(byte readId, boolean enable, boolean save);

    int getRfLinkProfile(byte readId);

    int setRfLinkProfile(byte readId, byte profileId);

    int getRfPortReturnLoss(byte readId, byte frequency);

    int getAccessEpcMatch(byte readId);

    int setAccessEpcMatch(byte readId, byte epcLength, byte[] epc);

    int cancelAccessEpcMatch(byte readId);

    /**
     * Both inventory forms take a repeat count; customizedSessionTargetInventory adds session and
     * target values.
     */
    int inventory(byte readId, byte repeat);

    int realTimeInventory(byte readId, byte repeat);

    int setReaderAddress(byte readId, byte newAddress);

    boolean isReaderInit();

    int iso180006BInventory(byte readId);

    /**
     * ISO 18000-6B methods address a tag by its uid bytes and a start address, not the memBank and
     * wordAddress form of readTag and writeTag.
     */
    int iso180006BReadTag(byte readId, byte[] uid, byte startAddress, byte length);

    int iso180006BWriteTag(byte readId, byte[] uid, byte startAddress, byte length, byte[] data);

    int iso180006BLockTag(byte readId, byte[] uid, byte address);

    int iso180006BQueryLockTag(byte readId, byte[] uid, byte address);

    int setTagMask(byte readId, byte maskId, byte maskTarget, byte maskAction, byte memBank, byte startAddress, byte maskLength, byte[] mask);

    int getTagMask(byte readId);

    int clearTagMask(byte readId, byte maskId);

    int writeEpc(byte readId, byte wordCount, byte[] password, byte[] epc);

    /**
     * Takes the EPC and password as String rather than the byte arrays used by writeEpc.
     */
    int writeEpcString(byte readId, String epc, String password);

    int writeTagByTid(byte readId, String tid, byte memBank, byte wordAddress, byte[] password, String data);

    int readTag(byte readId, byte memBank, byte wordAddress, byte wordCount, byte[] password);

    int writeTag(byte readId, byte[] password, byte memBank, byte wordAddress, byte wordCount, byte[] data);

    int blockWriteTag(byte readId, byte[] password, byte memBank, byte wordAddress, byte wordCount, byte[] data);

    int readTagOnce(byte readId, byte memBank, byte wordAddress);

    int lockTag(byte readId, byte[] password, byte memBank, byte lockType);

    int killTag(byte readId, byte[] password);

    int customizedSessionTargetInventory(byte readId, byte session, byte target, byte repeat);

    boolean setOtgEnable(boolean enable);
}
