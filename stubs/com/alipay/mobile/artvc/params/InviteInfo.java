// Stand-in for the ARTVC real-time video SDK's InviteInfo (com.alipay.mobile.artvc.params): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.params;

public class InviteInfo {
}
