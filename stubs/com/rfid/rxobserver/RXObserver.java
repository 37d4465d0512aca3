// Stand-in for the RodinBell RFID library's RXObserver (com.rfid.rxobserver): receives reader events; tagsSeen is how the
// stand-in reader hands it an inventory round.
package com.rfid.rxobserver;

import com.rfid.rxobserver.bean.RXInventoryTag;
import com.rfid.rxobserver.bean.RXOperationTag;

public class RXObserver {
    protected void onInventoryTag(RXInventoryTag tag) {
    }

    protected void onInventoryTagEnd(RXInventoryTag.RXInventoryTagEnd tagEnd) {
    }

    protected void onOperationTag(RXOperationTag tag) {
    }

    protected void onOperationTagEnd(int tagCount) {
    }

    protected void onExeCMDStatus(byte cmd, byte status) {
    }

    protected void refreshSetting(ReaderSetting readerSetting) {
    }

    protected void onInventory6BTag(byte btCMD, String strUID) {
    }

    protected void onInventory6BTagEnd(int tagCount) {
    }

    protected void onRead6BTag(byte btCMD, String strData) {
    }

    protected void onWrite6BTag(byte btCMD, byte nWriteLen) {
    }

    protected void onLock6BTag(byte btCMD, byte nStatus) {
    }

    protected void onLockQuery6BTag(byte btCMD, byte nStatus) {
    }

    /** One inventory round over the given EPCs, answered to the command cmd. */
    public final void tagsSeen(String[] epcs, byte cmd) {
        for (String epc : epcs) {
            RXInventoryTag tag = new RXInventoryTag();
            tag.strEPC = epc;
            tag.mReadCount = 1;
            onInventoryTag(tag);
        }
        RXInventoryTag.RXInventoryTagEnd end = new RXInventoryTag.RXInventoryTagEnd();
        end.mTagCount = epcs.length;
        end.mTotalRead = epcs.length;
        end.cmd = cmd;
        onInventoryTagEnd(end);
    }
}
