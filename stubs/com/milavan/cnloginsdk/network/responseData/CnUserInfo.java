// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.responseData.CnUserInfo): account data bean.
package com.milavan.cnloginsdk.network.responseData;

public class CnUserInfo implements java.io.Serializable {
    private Long cnAccountId;
    private String loginId;
    private String name;
    private String mobile;
    private String city;
    private String avatarUrl;
    private CnAccountPaymentDTO cnAccountPaymentDTO;
    private CnAccountVerifyDTO cnAccountVerifyDTO;

    public Long getCnAccountId() { return cnAccountId; }
    public void setCnAccountId(Long cnAccountId) { this.cnAccountId = cnAccountId; }
    public String getLoginId() { return loginId; }
    public void setLoginId(String loginId) { this.loginId = loginId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public CnAccountPaymentDTO getCnAccountPaymentDTO() { return cnAccountPaymentDTO; }
    public void setCnAccountPaymentDTO(CnAccountPaymentDTO cnAccountPaymentDTO) { this.cnAccountPaymentDTO = cnAccountPaymentDTO; }
    public CnAccountVerifyDTO getCnAccountVerifyDTO() { return cnAccountVerifyDTO; }
    public void setCnAccountVerifyDTO(CnAccountVerifyDTO cnAccountVerifyDTO) { this.cnAccountVerifyDTO = cnAccountVerifyDTO; }
}
