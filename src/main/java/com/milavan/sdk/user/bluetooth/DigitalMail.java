/*
 * Holds one order's waybill data as fastjson parses it, with each field mapped to its JSON key
 * through @JSONField, and turns it into the PrintModel the Bluetooth printer takes. The nested
 * Customer type carries the name, phone and address parts for both the sender and the receiver.
 */
package com.milavan.sdk.user.bluetooth;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.wireless.bluetooth.PrintModel;

/*
            订单数据
 * */
public class DigitalMail {

    @JSONField(name = "shipping_user")
    public Customer sender;

    @JSONField(name = "consignee_user")
    public Customer receiver;
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "guoguo_app_download_url")
    public String guoguoAppDownloadUrl;
    @JSONField(name = "waybill_code")
    public String waybillCode;
    @JSONField(name = "first_code")
    public String firstCode;

    @Override
    public String toString() {
        // Customer has no toString, so both parties print as the default class@hash text.
        return "DigitalMail{" +
                "shippingUser=" + sender +
                ", consigneeUser=" + receiver +
                ", cpCode='" + cpCode + '\'' +
                ", guoguoAppDownloadUrl='" + guoguoAppDownloadUrl + '\'' +
                ", waybillCode='" + waybillCode + '\'' +
                ", firstCode='" + firstCode + '\'' +
                '}';
    }

    public static class Customer {
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "phone")
        public String phone;
        @JSONField(name = "address_detail")
        public String addressDetail;
        @JSONField(name = "area_name")
        public String areaName;
    }

    /**
     * Needs both sender and receiver to be non-null, or the field reads throw
     * NullPointerException. The first PrintModel argument is always an empty string, and the last
     * is a fixed caption.
     */
    public PrintModel toPrintModel(){
        String receiverAddress = getAddress(this.receiver);
        String senderAddress = getAddress(this.sender);
        PrintModel model = new PrintModel("",this.firstCode,
                this.waybillCode,this.receiver.areaName,this.receiver.name,
                this.receiver.phone,receiverAddress,this.sender.name,
                this.sender.phone,senderAddress,this.guoguoAppDownloadUrl,
                "扫码有惊喜");
        return model;
    }

    private String getAddress(Customer c){
        // Joins the two parts with no separator, and a null part becomes the text null. For
        // example, areaName "A" with addressDetail "12 B" gives "A12 B".
        return c.areaName+c.addressDetail;
    }
}
