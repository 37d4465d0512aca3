// Stand-in for the RodinBell RFID library's RXOperationTag (com.rfid.rxobserver.bean): the result of a tag read/write.
package com.rfid.rxobserver.bean;

public class RXOperationTag {
    public String strPC = "";
    public String strCRC = "";
    public String strEPC = "";
    public String strData = "";
    public int nDataLen;
    public byte btAntId;
    public byte cmd;
}
