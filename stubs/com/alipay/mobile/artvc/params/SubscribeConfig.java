// Stand-in for the ARTVC real-time video SDK's SubscribeConfig (com.alipay.mobile.artvc.params): a stream to subscribe to.
package com.alipay.mobile.artvc.params;

public class SubscribeConfig {
}
