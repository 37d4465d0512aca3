// Stand-in for the third-party sign-in SDK's helper base (com.taobao.android.sns4android.SNSSignInAbstractHelper).
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class SNSSignInAbstractHelper {
    protected SNSSignInListener snsSignInListener;

    public void setSnsSignInListener(SNSSignInListener listener) {
        this.snsSignInListener = listener;
    }

    public abstract void setBindMode(boolean isBind);

    public abstract void auth(Activity activity, SNSSignInListener listener);

    public abstract void signIn(Activity activity);

    public abstract void signIn(Fragment fragment);

    public abstract void signOut(Activity activity);

    public abstract void signOut(Fragment fragment);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
