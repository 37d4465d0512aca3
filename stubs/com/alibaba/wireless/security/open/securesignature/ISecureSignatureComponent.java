// Stand-in for the security guard (com.alibaba.wireless.security.open): request signing. No signing key is held here, so no signature is made (null).
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.SecException;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context) throws SecException;

    String signRequest(SecurityGuardParamContext context, String authCode) throws SecException;
}
