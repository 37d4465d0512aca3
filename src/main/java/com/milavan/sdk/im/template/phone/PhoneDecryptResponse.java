package com.milavan.sdk.im.template.phone;

/**
 * Answer of milavan.guoguo.im.mobile.decrypt (the plain mobiles); no caller reads it yet.
 */
public class PhoneDecryptResponse {
}
