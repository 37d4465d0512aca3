// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.broadcast.CNLoginAction): the actions it broadcasts; the intent action is the name().
package com.milavan.cnloginsdk.broadcast;

public enum CNLoginAction {
    CN_NOTIFY_LOGIN_SUCCESS,
    CN_NOTIFY_LOGOUT,
    CN_NOTIFY_CORRECT_NAME_SUCCESS,
    CN_NOTIFY_FACE_VERIFY_SUCCESS,
    CN_NOTIFY_VERIFY_FAILED,
    CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL,
    CN_NOTIFY_ALIPAY_VERIFY_SUCCESS,
    CN_NOTIFY_RECOGNIZE_FAILED,
    CN_NOTIFY_RECOGNIZE_SUCCESS,
    CN_NOTIFY_UPDATE_AVATAR,
    CN_NOTIFY_CHANGE_MOBILE_SUCCESS,
    CN_NOTIFY_SWITCH_COMPANY,
    CN_ACCOUNT_DELETE
}
