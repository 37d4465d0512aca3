// Stand-in for the real-identity SDK's detail (com.alibaba.security.realidentity.RPDetail).
package com.alibaba.security.realidentity;

public class RPDetail {
    private final String subCode;
    private final String msg;
    private final String faceImage;

    public RPDetail(String subCode, String msg, String faceImage) {
        this.subCode = subCode;
        this.msg = msg;
        this.faceImage = faceImage;
    }

    public String getSubCode() { return subCode; }
    public String getMsg() { return msg; }
    public String getFaceImage() { return faceImage; }
}
