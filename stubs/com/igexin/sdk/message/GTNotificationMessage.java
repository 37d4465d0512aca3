// Stand-in for com.igexin.sdk.message.GTNotificationMessage (outside SDK, not served): skeleton, members added as the code calls them.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
