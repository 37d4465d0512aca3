// Stand-in for the mini-app/H5 container framework's EncryptClient (com.alipay.mobile.tianyanadapter.logging.client): TODO
package com.alipay.mobile.tianyanadapter.logging.client;

public class EncryptClient {
}
