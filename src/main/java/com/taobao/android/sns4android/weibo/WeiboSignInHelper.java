/*
 * Signs a user in through the Weibo SDK's single sign-on flow and hands the resulting token to an
 * SNSSignInListener. create stores the app id and redirect URL in static fields, installs the SDK
 * with them, and only then returns a helper. signIn and auth start an SsoHandler whose callbacks
 * turn a valid access token into an SNSSignInAccount, or report cancel or error. The host must
 * pass its activity results to onActivityResult so that the SDK can finish the authorization it
 * started. Sign-out does nothing in this helper.
 */
package com.taobao.android.sns4android.weibo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.login4android.constants.LoginConstants;

import java.util.Properties;

/**
 * 微博SDK实现
 */
public class WeiboSignInHelper extends SNSSignInAbstractHelper {

    /**
     * Tags every account and every cancel or error callback from this helper, so listeners can
     * tell which SNS produced them.
     */
    public static String SNS_TYPE = LoginConstants.LoginSuccessType.LoginTypeWeibo.getType();

    public static final String TAG = "login.weibo";

    private boolean isBindMode = false;
    /**
     * Comma-separated permission list that create passes to AuthInfo when it installs the SDK.
     */
    private static String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    /**
     * Static, so a later create call overwrites the app id and callback for all instances.
     */
    private static String mAppId;
    private static String mCallback;
    /**
     * Replaced on each auth call; onActivityResult forwards to whichever handler was created last.
     */
    private SsoHandler mSsoHandler;

    /**
     * Instances come only from create, which guarantees the SDK is installed before any sign-in.
     */
    private WeiboSignInHelper() {
    }

    @Override
    public void setBindMode(boolean isBind) {
        isBindMode = isBind;
    }

    public static WeiboSignInHelper create(String appId, String universalJslink, String redirectUrl) {
        // Both values are stored before install because the AuthInfo built on the next line reads
        // them.
        mAppId = appId;
        mCallback = redirectUrl;
        //新浪微博初始化
        WbSdk.install(DataProviderFactory.getApplicationContext(),new AuthInfo(DataProviderFactory.getApplicationContext(), mAppId, mCallback, SCOPE));

        return new WeiboSignInHelper();
    }

    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {
    }

    @Override
    public void signIn(Activity activity) {
        // Uses the listener held by the base class, so it must be set before sign-in for results
        // to be delivered.
        auth(activity, snsSignInListener);
    }

    @Override
    public void signIn(Fragment fragment) {
        // A null fragment or one not attached to an activity makes sign-in silently do nothing.
        if (fragment != null && fragment.getActivity() != null) {
            signIn(fragment.getActivity());
        }
    }

    @Override
    public void auth(final Activity activity, final SNSSignInListener listener) {
        // With a null activity no handler is created and the listener is never called.
        if (activity != null) {
            mSsoHandler = new SsoHandler(activity);
            mSsoHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(final Oauth2AccessToken 	oauth2AccessToken) {
                        // Success is posted to the main thread before the account is built and the
                        // listener is called.
                        MainThreadExecutor.execute(new Runnable() {

                            @Override
                            public void run() {
                                // A null or expired token ends here with no callback at all:
                                // neither success nor error reaches the listener.
                                if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                                    SNSSignInAccount signInAccount = new SNSSignInAccount();
                                    signInAccount.token = oauth2AccessToken.getToken();
                                    signInAccount.userId = oauth2AccessToken.getUid();
                                    signInAccount.snsType = SNS_TYPE;

                                    if (listener != null) {
                                        listener.onSucceed(signInAccount);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        if (listener != null){
                            listener.onCancel(SNS_TYPE);
                        }
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage 	e) {
                        if (listener != null){
                            // Every SDK failure is reported with the fixed code 702 and the SDK's
                            // message text.
                            listener.onError(SNS_TYPE,702,e.getErrorMessage());
                        }
                    }

            });
        }
    }

    /**
     * Sends one user-track event whose only property, "result", holds the given string.
     */
    private void resultUT(String result) {
        Properties properties = new Properties();
        properties.setProperty("result", result);
        UserTrackAdapter.sendUT("ICBU_Page_Extent_Alipay","GetAuthKey_Result", properties);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If auth has never run there is no handler, and the result is ignored.
        if (mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
