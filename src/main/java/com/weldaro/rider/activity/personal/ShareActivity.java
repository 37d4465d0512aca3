/*
 * Declares the invite-sharing screen on layout dwd_share: annotated fields name the title bar, QR
 * code image, invite texts, share button and three string resources, which ShareActivity_ fills
 * in.
 */
package com.weldaro.rider.activity.personal;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.dwd_share)
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views are matched by resource name; ShareActivity_ assigns them in onViewChanged once the
     * layout is set, so they are null before that.
     */
    @ViewById(resName = "action_bar")
    TitleBar titleBar;

    @ViewById(resName = "qrcode_iv")
    ImageView qrCodeImageView;

    @ViewById(resName = "bouns_tv")
    TextView bonusTextView;

    @ViewById(resName = "invite_rider_tv")
    TextView inviteRiderTextView;

    @ViewById(resName = "invite_code_tv")
    TextView inviteCodeTextView;

    @ViewById(resName = "invite_award_tv")
    TextView inviteAwardTextView;

    @ViewById(resName = "invite_code_copy_tv")
    TextView inviteCodeCopyTextView;

    @ViewById(resName = "invite_share")
    Button inviteShareButton;

    /**
     * These strings are read from resources in ShareActivity_ before super.onCreate runs.
     */
    @StringRes(resName = "dwd_invite_friends")
    String inviteFriendsText;

    @StringRes(resName = "dwd_share_content")
    String shareContent;

    @StringRes(resName = "dwd_share_title")
    String shareTitle;

    /**
     * A single-color state list that is white in every view state, built when the instance is
     * constructed.
     */
    ColorStateList whiteColor = ColorStateList.valueOf(Color.WHITE);

    @Override
    public void onClick(View view) {

    }
}
