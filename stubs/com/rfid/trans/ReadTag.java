// Stand-in for the RoyalRay RFID library's ReadTag (com.rfid.trans): one tag seen by the reader.
package com.rfid.trans;

public class ReadTag {
    public String epcId = "";
    public String memId = "";
    public int antId;
    public int rssi;
    public int phase;
}
