// Stand-in for the RodinBell RFID library's RXInventoryTag (com.rfid.rxobserver.bean): one tag seen in an inventory round.
package com.rfid.rxobserver.bean;

public class RXInventoryTag {
    public byte address;
    public String strPC = "";
    public String strCRC = "";
    public String strEPC = "";
    public byte btAntId;
    public String strRSSI = "";
    public String strFreq = "";
    public int phase;
    public int mReadCount;
    public String strReaderIdentifier = "";

    public static class RXInventoryTagEnd {
        public int mCurrentAnt;
        public int mTagCount;
        public int mReadRate;
        public int mTotalRead;
        public byte cmd;
    }
}
