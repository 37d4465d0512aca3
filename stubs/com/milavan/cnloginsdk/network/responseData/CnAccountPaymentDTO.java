// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnAccountPaymentDTO implements java.io.Serializable {
    private String alipayAccount;
    private String alipayId;

    public String getAlipayAccount() { return alipayAccount; }
    public void setAlipayAccount(String alipayAccount) { this.alipayAccount = alipayAccount; }
    public String getAlipayId() { return alipayId; }
    public void setAlipayId(String alipayId) { this.alipayId = alipayId; }
}
