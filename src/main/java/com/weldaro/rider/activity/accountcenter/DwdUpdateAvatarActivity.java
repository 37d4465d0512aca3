package com.weldaro.rider.activity.accountcenter;

import com.milavan.cnloginsdk.ui.activity.UpdateAvatarActivity;

/**
 * The login SDK's avatar screen as the rider app opens it from DwdUserInfoActivity: the camera or
 * album menu, the upload and the avatar update all run in the SDK screen.
 */
public class DwdUpdateAvatarActivity extends UpdateAvatarActivity {
}
