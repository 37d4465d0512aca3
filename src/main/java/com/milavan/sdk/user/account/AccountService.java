/*
 * Declares the account contract used across the SDK: logging in and out with the login library and
 * ACCS push, reading the current Session and User for a session type, storing the partner's user
 * profile, and registering listeners that hear of account changes.
 */
package com.milavan.sdk.user.account;

import android.content.Context;

import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;

import java.util.List;

public interface AccountService {
    /**
     * Keys that select a session slot; the implementation stores its entries under exactly these
     * strings.
     */
    String TYPE_SESSION_DEFAULT = "type_session_default";
    String TYPE_SESSION_GROUP = "type_session_group";
    String TYPE_SESSION_PERSON = "type_session_person";

    void accsLogin(Session session, User accountInfo);

    void accsLogout();

    void addListener(AccountListener listener);

    UserInfo cpUserInfo();

    List<User> getAllUserInfos();

    boolean isHasEnterpriseUser();

    boolean isLogin();

    void login(Context context, UserInfo userInfo, String targetUserId, LoginListener loginListener);

    void logout();

    void removeListener(AccountListener listener);

    void saveUserInfo(User userInfo);

    Session session();

    Session session(String type);

    User userInfo();

    User userInfo(String type);

    void handleLoginData(com.milavan.login.data.Session loginSession, LoginListener loginListener);
}
