// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnAccountVerifyDTO implements java.io.Serializable {
    private String certNo;
    private boolean RPVerify;

    public String getCertNo() { return certNo; }
    public void setCertNo(String certNo) { this.certNo = certNo; }
    public boolean isRPVerify() { return RPVerify; }
    public void setRPVerify(boolean RPVerify) { this.RPVerify = RPVerify; }
}
