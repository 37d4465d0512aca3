package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One call from a page: what it calls (domain, method, params, options), where it runs, and how
 * the answer goes back. "Hx" answers carry the hybridx result envelope, "Direct" ones the bare
 * result; the KeepAlive forms keep the page's callback for later answers.
 */
public interface ICNHbridContext {
    Context getContext();

    void setActivity(Activity activity);

    Activity getActivity();

    String getDomain();

    String getMethod();

    String getParams();

    String getOptions();

    IHybrid getHybrid();

    void setHybrid(IHybrid hybrid);

    boolean isSync();

    void onSuccess(String result);

    void onSuccessAndKeepAlive(String result);

    void onSuccessHx(String result);

    void onSuccessAndKeepAliveHx(String result);

    void onSuccessDirect(String result);

    void onFail(int errorCode, String errorMsg);

    void onFailAndKeepAlive(int errorCode, String errorMsg);

    void onFailHx(String failMsg);

    void onFailAndKeepAliveHx(String failMsg);

    void onFailDirect(String failMsg);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
