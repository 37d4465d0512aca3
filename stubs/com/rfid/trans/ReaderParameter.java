// Stand-in for the RoyalRay RFID library's ReaderParameter (com.rfid.trans): inventory settings.
package com.rfid.trans;

public class ReaderParameter {
    public int IvtType;
    public int Session;
    public int QValue = 4;
    public int Memory;
    public int WordPtr;
    public int Length;
    public int Interval;
    public int MaskMem;
    public int MaskLen;
    public byte[] MaskAdr = new byte[2];
    public byte[] MaskData = new byte[0];
}
