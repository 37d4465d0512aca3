/*
 * Declares an empty AopBridge subclass that wraps no methods.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import com.alibaba.wireless.security.aopsdk.AopBridge;

public class SmsManager extends AopBridge{

}
