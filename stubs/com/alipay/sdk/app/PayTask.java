// Stand-in for com.alipay.sdk.app.PayTask (outside SDK, not served): skeleton, members added as the code calls them.
package com.alipay.sdk.app;

public class PayTask {
}
