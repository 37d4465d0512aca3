// Stand-in for com.alipay.sdk.app.AuthTask (outside SDK, not served): skeleton, members added as the code calls them.
package com.alipay.sdk.app;

public class AuthTask {
}
