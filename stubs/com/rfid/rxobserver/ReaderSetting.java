// Stand-in for the RodinBell RFID library's ReaderSetting (com.rfid.rxobserver): the reader's settings as last reported.
package com.rfid.rxobserver;

public class ReaderSetting {
    public byte btReadId = (byte) 0xFF;
    public boolean blnMonzaStore;
    public byte btAntDetector;
    public byte[] btAryOutputPower = new byte[0];
    public byte[] btAryReaderIdentifier = new byte[0];
    public byte btBeeperMode;
    public byte btDrmMode;
    public byte btFrequencyEnd;
    public byte btFrequencyStart;
    public byte btImpedanceFrequency;
    public byte btRegion;
    public byte btPlusMinus;
    public byte btMajor;
    public byte btMinor;
    public byte btIndexBaudrate;
    public byte btTemperature;
    public byte btWorkAntenna;
    public byte btMonzaStatus;
    public byte btReturnLoss;
    public int nUserDefineStartFrequency;
    public byte btUserDefineChannelQuantity;
    public byte btUserDefineFrequencyInterval;
    public byte btRfLinkProfile;
    public String mMatchEpcValue = "";

    public static ReaderSetting newInstance() {
        return new ReaderSetting();
    }
}
