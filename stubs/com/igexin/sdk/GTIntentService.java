// Stand-in for com.igexin.sdk.GTIntentService (outside SDK, not served): skeleton, members added as the code calls them.
package com.igexin.sdk;

public class GTIntentService {
}
