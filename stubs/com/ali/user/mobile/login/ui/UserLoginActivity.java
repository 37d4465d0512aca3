// Stand-in for the account SDK's login screen (com.ali.user.mobile.login.ui.UserLoginActivity): the app names it only.
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.base.ui.BaseActivity;

public class UserLoginActivity extends BaseActivity {
}
