// Stand-in for the mini-app/H5 container framework's ActivityResponsable (com.alipay.mobile.framework.app.ui): TODO
package com.alipay.mobile.framework.app.ui;

public class ActivityResponsable {
}
