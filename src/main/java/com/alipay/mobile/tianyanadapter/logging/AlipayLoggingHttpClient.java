package com.alipay.mobile.tianyanadapter.logging;

import com.alipay.mobile.common.logging.api.http.BaseHttpClient;

/**
 * The HTTP client that the logging SDK uploads logs with, as this adapter hands it over.
 */
public class AlipayLoggingHttpClient extends BaseHttpClient {
}
