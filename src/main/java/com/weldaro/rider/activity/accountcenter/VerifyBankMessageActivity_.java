/*
 * Binds the bank-message verification screen. onCreate puts this instance's notifier in place,
 * registers the activity on it, runs the parent onCreate and then restores the previous notifier.
 * After that it sets the layout. Each setContentView overload fires the notifier, and
 * onViewChanged then looks up the title bar, tip text, code input, send buttons, voice layout and
 * next button before calling initViews. IntentBuilder_ starts the screen from a context or from a
 * support fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.CodeButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of VerifyBankMessageActivity: sets R.layout.dwd_verify_bank_message,
 * binds the @ViewById fields and then runs initViews (@AfterViews).
 */
public final class VerifyBankMessageActivity_ extends VerifyBankMessageActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must happen before init_ so that the registration lands on this instance's notifier
    // and not on the one that was current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so the parent's setup is done before the views are
    // bound and initViews runs.
    setContentView(R.layout.dwd_verify_bank_message);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notifier fires after super.setContentView so that the lookups in onViewChanged find the
    // new views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout leaves its field null, and initViews then sees that null.
    titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
    tipView = ((TextView) hasViews.internalFindViewById(R.id.message_tip_view));
    messageEdit = ((EditText) hasViews.internalFindViewById(R.id.message_edit_view));
    sendMessageButton = ((CodeButton) hasViews.internalFindViewById(R.id.send_message_view));
    voiceMessageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.voice_message_layout));
    sendVoiceButton = ((Button) hasViews.internalFindViewById(R.id.send_voice_message_view));
    nextButton = ((Button) hasViews.internalFindViewById(R.id.next_view));
    initViews();
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VerifyBankMessageActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // getActivity() returns null for a fragment that is not attached, so the builder must be
      // made from an attached fragment.
      super(fragment.getActivity(), VerifyBankMessageActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The branch decides who receives onActivityResult: the fragment on the fragment path, the
      // activity on the activity path. The fragment path drops lastOptions.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        // ActivityCompat passes the options on only where the platform supports them.
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        // A plain context cannot receive a result, so the request code goes unused here.
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
