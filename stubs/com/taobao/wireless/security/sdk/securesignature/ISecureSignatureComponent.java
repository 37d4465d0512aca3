// Stand-in for the security guard (com.taobao.wireless.security.sdk): request signing. No signing key is held here, so no signature is made (null).
package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.SecurityGuardParamContext;


public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context);

    String signRequest(SecurityGuardParamContext context, String authCode);
}
