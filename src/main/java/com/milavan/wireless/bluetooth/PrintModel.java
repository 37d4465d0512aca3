/*
 * Holds the text of one printed shipping label as public string fields, filled through a
 * twelve-argument constructor. getDefaultPrintModel returns a fresh instance filled with fixed
 * sample values for test prints.
 */
package com.milavan.wireless.bluetooth;

public class PrintModel {
    //订单标识
    public String orderType ;
    //取件码
    public String firstCode ;
    //目的地
    public String cityName ;
    //运单号
    public String barCode ;
    //收件人信息
    public String receiverInfo ;
    public String addressDetail1 ;
    public String addressDetail2 ;
    public String senderInfo1 ;
    public String senderInfo2 ;
    public String senderInfo3 ;
    //二维码内容
    public String QRData ;
    //引导语
    public String tip ;
    //财物仓后三位
    public String lastCode ;

    /**
     * Arguments come in the order orderType, firstCode, barCode, cityName, which is not the field
     * order, so barCode is third and cityName fourth.
     */
    public  PrintModel(String orderType,String firstCode,String barCode,String cityName, String
            receiverInfo,String addressDetail1,String addressDetail2,String senderInfo1,String senderInfo2,String senderInfo3,String QRData,String tip){
        this.orderType = orderType;
        this.firstCode = firstCode;
        this.cityName = cityName ;
        this.barCode = barCode ;
        this.receiverInfo = receiverInfo ;
        this.addressDetail1 = addressDetail1 ;
        this.addressDetail2 = addressDetail2 ;
        this.senderInfo1 = senderInfo1 ;
        this.senderInfo2 = senderInfo2 ;
        this.senderInfo3 = senderInfo3 ;
        this.QRData = QRData ;
        this.tip = tip ;
    }

    /**
     * Builds a new instance on each call. In the sample, the receiver phone numbers go into
     * addressDetail1 and the address into addressDetail2, while the sender's name, phones and
     * address fill senderInfo1 to senderInfo3.
     */
    public static PrintModel getDefaultPrintModel(){
        return new PrintModel("代收货款","021D-123-678","330801895485","黑龙江齐齐哈尔集散",
                "测试收件人","1380xxx0000  010-00000000","测试地址市测试区测试路1号测试大学测试学院001班"
                ,"寄件人名","13800xx0000  010-000xx000","测试省测试市测试区测试路1号测试园区1号楼","http://app.example/customer/jumper.do?ttid=YOUR_TTID","扫码有惊喜");
    }
}
