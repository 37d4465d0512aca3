// Stand-in for the mini-app gateway RPC facades' AppBaseInfo (com.alipay.mobileappconfig.core.model.hybirdPB): one app's base info (filled from the gateway's JSON by field name).
package com.alipay.mobileappconfig.core.model.hybirdPB;

public class AppBaseInfo {
}
