/*
 * Extends ModifyMobileActivity with view binding, UI-thread dispatch and an intent builder.
 * onCreate swaps in this instance's notifier, reads the title string and registers the activity as
 * its listener, then restores the previous notifier. Every setContentView overload then fires that
 * notifier, which calls onViewChanged to look up each view before running initViews.
 * dismissPicVerifyDialog is reposted to the UI thread. The static intent methods return a builder
 * that can start the screen from a Context, a framework Fragment or a support Fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyMobileActivity_
  extends ModifyMobileActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes onViewChangedNotifier_ the one that registerOnViewChangedListener
    // writes to during initTitleFromResources. Restoring the previous notifier afterwards keeps
    // this registration from leaking into other screens.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    initTitleFromResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, and the setContentView override then triggers
    // onViewChanged, so the view fields are filled only at this point.
    setContentView(R.layout.dwd_modify_mobile);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void initTitleFromResources(Bundle bundle) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // The title is read before the views exist, so it is ready when initViews passes it to the
    // title bar.
    title = resources_.getString(R.string.dwd_modify_mobile_title);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change rebinds the views and runs initViews again, which also rebuilds the
    // executors.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static ModifyMobileActivity_.IntentBuilder_ intent(Context context) {
    return new ModifyMobileActivity_.IntentBuilder_(context);
  }

  public static ModifyMobileActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ModifyMobileActivity_.IntentBuilder_(fragment);
  }

  public static ModifyMobileActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ModifyMobileActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
    nameView = ((EditText) hasViews.internalFindViewById(R.id.dwd_modify_name_view));
    idNumView = ((EditText) hasViews.internalFindViewById(R.id.dwd_modify_id_num_view));
    oldMobileView = ((EditText) hasViews.internalFindViewById(R.id.dwd_modify_old_mobile_view));
    newMobileView = ((EditText) hasViews.internalFindViewById(R.id.dwd_modify_new_mobile_view));
    verificationView = ((EditText) hasViews.internalFindViewById(R.id.dwd_modify_verification_view));
    verificationCodeView = ((TextView) hasViews.internalFindViewById(R.id.get_verification_code_view));
    // initViews runs only after all seven view fields are assigned, because it dereferences
    // titleBar, verificationCodeView and the edit texts.
    initViews();
  }

  @Override
  public void dismissPicVerifyDialog() {
    // Posts the superclass dismiss to the UI thread with no delay, so callers on other threads can
    // use it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ModifyMobileActivity_.super.dismissPicVerifyDialog();
      }

    }
    , 0L);
  }

  /**
   * Remembers which host it was created from, so that startForResult delivers the result to that
   * host.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<ModifyMobileActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder_(Context context) {
      super(context, ModifyMobileActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ModifyMobileActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ModifyMobileActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The order is support fragment first, then framework fragment, then an Activity context. A
      // non-Activity context cannot receive a result, so it falls back to a plain startActivity
      // and the request code is dropped.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
