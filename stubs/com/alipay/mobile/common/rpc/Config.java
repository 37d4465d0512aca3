// Stand-in for the mPaaS RPC client's Config (com.alipay.mobile.common.rpc): the settings an RPC factory is made with.
package com.alipay.mobile.common.rpc;

public interface Config {
}
