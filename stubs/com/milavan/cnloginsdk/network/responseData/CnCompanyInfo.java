// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnCompanyInfo): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnCompanyInfo implements java.io.Serializable {
    private String cpCode;
    private String departmentName;
    private Long employeeId;
    private String employeeNo;
    private String enterpriseName;
    private CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO;

    public String getCpCode() { return cpCode; }
    public void setCpCode(String cpCode) { this.cpCode = cpCode; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public Long getEmployeeId() { return employeeId; }
    public void setEmployeeId(Long employeeId) { this.employeeId = employeeId; }
    public String getEmployeeNo() { return employeeNo; }
    public void setEmployeeNo(String employeeNo) { this.employeeNo = employeeNo; }
    public String getEnterpriseName() { return enterpriseName; }
    public void setEnterpriseName(String enterpriseName) { this.enterpriseName = enterpriseName; }
    public CnAccountEnterpriseInfoDTO getCnAccountEnterpriseInfoDTO() { return cnAccountEnterpriseInfoDTO; }
    public void setCnAccountEnterpriseInfoDTO(CnAccountEnterpriseInfoDTO cnAccountEnterpriseInfoDTO) { this.cnAccountEnterpriseInfoDTO = cnAccountEnterpriseInfoDTO; }
}
