// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnLoginInfo): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnLoginInfo implements java.io.Serializable {
    private Long cnAccountId;
    private String employeeId;
    private String sid;

    public Long getCnAccountId() { return cnAccountId; }
    public void setCnAccountId(Long cnAccountId) { this.cnAccountId = cnAccountId; }
    public String getEmployeeId() { return employeeId; }
    public void setEmployeeId(String employeeId) { this.employeeId = employeeId; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
}
