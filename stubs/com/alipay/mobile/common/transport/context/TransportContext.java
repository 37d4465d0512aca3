// Stand-in for the mini-app/H5 container framework's TransportContext (com.alipay.mobile.common.transport.context): TODO
package com.alipay.mobile.common.transport.context;

public class TransportContext {
}
