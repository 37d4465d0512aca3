// Stand-in for the mPaaS RPC client's DefaultConfig (com.alipay.mobile.framework.service.common.impl): the default RPC settings.
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.common.rpc.Config;

public class DefaultConfig implements Config {
}
