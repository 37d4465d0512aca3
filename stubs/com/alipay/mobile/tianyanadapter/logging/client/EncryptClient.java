// Stand-in for the Tianyan logging SDK's EncryptClient (com.alipay.mobile.tianyanadapter.logging.client): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.tianyanadapter.logging.client;

public class EncryptClient {
}
