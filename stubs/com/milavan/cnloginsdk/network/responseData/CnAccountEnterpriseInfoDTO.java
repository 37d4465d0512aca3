// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnAccountEnterpriseInfoDTO): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnAccountEnterpriseInfoDTO implements java.io.Serializable {
    private String cpCode;

    public String getCpCode() { return cpCode; }
    public void setCpCode(String cpCode) { this.cpCode = cpCode; }
}
