// Stand-in for the mPaaS framework's ActivityResponsable (com.alipay.mobile.framework.app.ui): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.app.ui;

public class ActivityResponsable {
}
