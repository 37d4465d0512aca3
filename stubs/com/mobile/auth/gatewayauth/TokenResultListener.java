// Stand-in for the one-key login SDK's TokenResultListener (com.mobile.auth.gatewayauth): hears the outcome of a token request (JSON text).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
