// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnFullInfo): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnFullInfo implements java.io.Serializable {
    private String mobile;
    private java.util.List<CnCompanyInfo> cnCompanyInfos;

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public java.util.List<CnCompanyInfo> getCnCompanyInfos() { return cnCompanyInfos; }
    public void setCnCompanyInfos(java.util.List<CnCompanyInfo> cnCompanyInfos) { this.cnCompanyInfos = cnCompanyInfos; }
}
