/*
 * Subclass of ShareActivity that fills in its annotated fields and offers intent builders.
 * onCreate attaches this activity to its own OnViewChangedNotifier and loads the three share
 * strings before super.onCreate, then inflates dwd_share. Each setContentView overload fires the
 * notifier, and onViewChanged looks up the eight views by id. IntentBuilder decides whether a
 * support fragment, a platform fragment or a context starts the activity and receives its result.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareActivity_ extends ShareActivity implements HasViews, OnViewChangedListener {
    /**
     * Has this activity registered in onCreate; each setContentView call uses it to rebind the
     * view fields.
     */
    private final OnViewChangedNotifier viewNotifier;

    public ShareActivity_() {
        this.viewNotifier = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in viewNotifier so the registration below targets it, and puts the previous
        // notifier back once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Runs before super.onCreate, so the string fields are already set while the superclass
        // onCreate runs.
        registerListenerAndLoadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating last triggers onViewChanged, so the view fields are only set after the
        // superclass onCreate has finished.
        setContentView(R.layout.dwd_share);
    }

    private void registerListenerAndLoadStrings(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings come from the activity's resources at creation time and are not read again
        // afterwards.
        Resources resources_ = getResources();
        this.inviteFriendsText = resources_.getString(R.string.dwd_invite_friends);
        this.shareContent = resources_.getString(R.string.dwd_share_content);
        this.shareTitle = resources_.getString(R.string.dwd_share_title);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds all view fields against the new content; an id missing from it leaves that field
        // null.
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5 onBackPressed is not dispatched automatically for the back key
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            // Only the first back event of a held key (repeat count 0) lands here, never its
            // repeats.
            onBackPressed();
        }
        // The key event is passed on to the superclass even after onBackPressed was called.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type surfaces as ClassCastException at the cast in
        // onViewChanged, not here.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // This only assigns fields; nothing here configures the views or calls a setup method
        // after binding.
        this.bonusTextView = (TextView) hasViews.internalFindViewById(R.id.bouns_tv);
        this.inviteCodeCopyTextView = (TextView) hasViews.internalFindViewById(R.id.invite_code_copy_tv);
        this.inviteRiderTextView = (TextView) hasViews.internalFindViewById(R.id.invite_rider_tv);
        this.inviteAwardTextView = (TextView) hasViews.internalFindViewById(R.id.invite_award_tv);
        this.titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        this.qrCodeImageView = (ImageView) hasViews.internalFindViewById(R.id.qrcode_iv);
        this.inviteShareButton = (Button) hasViews.internalFindViewById(R.id.invite_share);
        this.inviteCodeTextView = (TextView) hasViews.internalFindViewById(R.id.invite_code_tv);
    }

    /**
     * Builds the launch intent for ShareActivity_ and keeps at most one fragment, the one passed
     * to its constructor, which then starts the activity and gets the result.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ShareActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ShareActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ShareActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, platform fragment, Activity context, then any other
            // context; lastOptions is used only on API 16 and up and never for the support
            // fragment.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                Activity context = (Activity) this.context;
                if (Build.VERSION.SDK_INT >= 16) {
                    context.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    context.startActivityForResult(intent, requestCode);
                }
            } else if (Build.VERSION.SDK_INT >= 16) {
                // With a non-Activity context no result can come back, so requestCode is ignored.
                this.context.startActivity(intent, lastOptions);
            } else {
                this.context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
