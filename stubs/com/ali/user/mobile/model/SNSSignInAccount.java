// Stand-in for the account SDK's SNSSignInAccount (com.ali.user.mobile.model): a third-party sign-in result.
package com.ali.user.mobile.model;

public class SNSSignInAccount {
    public String snsType;
    public String token;
    public String userId;
}
