// Stand-in for the RodinBell RFID library's RFIDReaderHelper (com.rfid): no reader here; an inventory command reports to the
// registered observers the tags of the system property "device.rfid.tags" (comma-separated EPCs). Other commands are accepted
// (0) and change nothing.
package com.rfid;

import com.rfid.rxobserver.RXObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Inventory commands reach no reader in this stub: they pass the EPCs of the system property
 * "device.rfid.tags" to observers at once, on the calling thread, rather than sending the command
 * to the module.
 */
public class RFIDReaderHelper {
    private static RFIDReaderHelper sDefault;
    private final List<RXObserver> observers = new ArrayList<RXObserver>();

    public static synchronized RFIDReaderHelper getDefaultHelper() {
        if (sDefault == null) sDefault = new RFIDReaderHelper();
        return sDefault;
    }

    public void registerObserver(RXObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void unRegisterObserver(RXObserver observer) {
        observers.remove(observer);
    }

    /**
     * For "E1,E2" observers get two onInventoryTag calls and an end with mTagCount 2; an empty
     * value still sends an end, an unset one returns -1 unheard.
     */
    private int inventoryRound(byte cmd) {
        String fed = System.getProperty("device.rfid.tags");
        if (fed == null) return -1;
        String[] epcs = fed.isEmpty() ? new String[0] : fed.split(",");
        for (RXObserver o : new ArrayList<RXObserver>(observers)) o.tagsSeen(epcs, cmd);
        return 0;
    }

    public int realTimeInventory(byte readId, byte repeat) { return inventoryRound((byte) 0x89); }
    public int customizedSessionTargetInventory(byte readId, byte session, byte target, byte repeat) { return inventoryRound((byte) 0x8B); }
    public int inventory(byte readId, byte repeat) { return inventoryRound((byte) 0x80); }
    public int iso180006BInventory(byte readId) { return 0; }

    /**
     * Each of these answers 0 and no observer hears a reply.
     */
    public int sendCommand(byte[] cmd) { return 0; }
    public int blockWriteTag(byte readId, byte[] pwd, byte wordAddress, byte wordCount, byte memBank, byte[] data) { return 0; }
    public int cancelAccessEpcMatch(byte readId) { return 0; }
    public int clearTagMask(byte readId, byte maskNum) { return 0; }
    public int getAccessEpcMatch(byte readId) { return 0; }
    public int getAntConnectionDetector(byte readId) { return 0; }
    public int getFirmwareVersion(byte readId) { return 0; }
    public int getFrequencyRegion(byte readId) { return 0; }
    public int getImpinjFastTid(byte readId) { return 0; }
    public int getOutputPower(byte readId) { return 0; }
    public int getReaderTemperature(byte readId) { return 0; }
    public int getRfLinkProfile(byte readId) { return 0; }
    public int getRfPortReturnLoss(byte readId, byte port) { return 0; }
    public int getTagMask(byte readId) { return 0; }
    public int getWorkAntenna(byte readId) { return 0; }
    public int iso180006BLockTag(byte readId, byte[] uid, byte address) { return 0; }
    public int iso180006BQueryLockTag(byte readId, byte[] uid, byte address) { return 0; }
    public int iso180006BReadTag(byte readId, byte[] uid, byte address, byte length) { return 0; }
    public int iso180006BWriteTag(byte readId, byte[] uid, byte address, byte length, byte[] data) { return 0; }
    public int killTag(byte readId, byte[] pwd) { return 0; }
    public int lockTag(byte readId, byte[] pwd, byte select, byte protect) { return 0; }
    public int readTag(byte readId, byte memBank, byte wordAddress, byte wordCount, byte[] pwd) { return 0; }
    public int reset(byte readId) { return 0; }
    public int resetInventoryBuffer(byte readId) { return 0; }
    public int setAccessEpcMatch(byte readId, byte epcLen, byte[] epc) { return 0; }
    public int setAntConnectionDetector(byte readId, byte value) { return 0; }
    public int setFrequencyRegion(byte readId, byte region, byte start, byte end) { return 0; }
    public int setImpinjFastTid(byte readId, boolean open, boolean save) { return 0; }
    public int setOutputPower(byte readId, byte power) { return 0; }
    public int setReaderAddress(byte readId, byte address) { return 0; }
    public int setReaderIdentifier(byte readId, byte[] identifier) { return 0; }
    public int setRfLinkProfile(byte readId, byte profile) { return 0; }
    public int setTagMask(byte readId, byte maskNum, byte target, byte action, byte memBank, byte address, byte length, byte[] mask) { return 0; }
    public int setTemporaryOutputPower(byte readId, byte power) { return 0; }
    public int setUserDefineFrequency(byte readId, byte channelQuantity, byte interval, int startFrequency) { return 0; }
    public int writeTag(byte readId, byte[] pwd, byte memBank, byte wordAddress, byte wordCount, byte[] data) { return 0; }
}
