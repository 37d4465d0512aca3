/*
 * Callback told that the account state of the given service has changed.
 */
package com.milavan.sdk.user.account;

public interface AccountListener {
    void onAccountChanged(AccountService service);
}
