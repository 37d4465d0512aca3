// Stand-in for com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (outside SDK, not served): skeleton, members added as the code calls them.
package com.mobile.auth.gatewayauth;

public class PhoneNumberAuthHelper {
}
