// Stand-in for the ARTVC real-time video SDK's Logger (com.alipay.mobile.artvc.log): where the engine writes its log.
package com.alipay.mobile.artvc.log;

public interface Logger {
}
