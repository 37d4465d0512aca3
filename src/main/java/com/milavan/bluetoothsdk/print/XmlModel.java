/*
 * Plain holder of waybill, sender, recipient, weight and name strings for XmlProcess to fill into
 * the print template; every field it substitutes must be non-null.
 */
package com.milavan.bluetoothsdk.print;

public class XmlModel {

    public String waybillCode;
    public String datoubi;
    public String consolidationName;
    public String senderName;
    public String senderMobile;
    public String senderPhone;
    public String senderAddress;
    public String recipientName;
    public String recipientMobile;
    public String recipientPhone;
    public String recipientAddress;
    public String weight;//标准重量
    public String name;
}
