// Stand-in for the security guard (com.alibaba.wireless.security.open): device token. No token service here: null.
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent {
    String getSecurityToken(int env) throws SecException;
}
