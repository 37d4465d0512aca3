/** Stand-in for the AntMation player's listener (com.alipay.android.phone.wallet.antmation.api.AntMationListener): told when an animation has loaded or failed to, and when drawing it fails. */
package com.alipay.android.phone.wallet.antmation.api;

public interface AntMationListener {
    void onInitAnimation(boolean isSuccess, String errDesc);

    void onRenderException(String errorMsg);
}
