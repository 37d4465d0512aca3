/*
 * Subclass that fills AddBankActivity's view fields from the inflated layout, then runs its
 * initViews, and offers an IntentBuilder for launching the screen. onCreate installs a private
 * notifier and registers this activity with it, lets the parent's onCreate read its intent extras,
 * then sets the layout. Every setContentView overload notifies that notifier, which calls
 * onViewChanged to look up the views before initViews runs.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBankActivity_ extends AddBankActivity implements HasViews, OnViewChangedListener{ 
  private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The private notifier is made current only around initInjection and super.onCreate, then the
    // previous one is put back, so registration lands on this activity's own helper.
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
    // Setting the layout last means the parent's onCreate has already run by the time views are
    // bound and initViews fires.
    setContentView(R.layout.dwd_add_bank);
  }

  private void initInjection(Bundle saveInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    bindingHelper.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    bindingHelper.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    bindingHelper.notifyViewChanged(((HasViews) this));
  }

  public static IntentBuilder intentBuilder(Context context) {
    return (new IntentBuilder(context));
  }

  public static IntentBuilder intentBuilder(android.app.Fragment supportFragment) {
    return (new IntentBuilder(supportFragment));
  }

  public static IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
    return (new IntentBuilder(supportFragment));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On SDK levels below 5, the first, non-repeated back key press is routed to onBackPressed.
    // The event is still passed to the superclass in every case.
    if ((SdkVersionHelper.getSdkInt() <5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  @Override
  public <T extends View> T internalFindViewById(int id) {
      return ((T) findViewById(id));
  }


  @Override
  public void onViewChanged(HasViews hasViews) {
    // All four fields are assigned before initViews, which uses titleBar, bankNumberView,
    // bankNameView and nextView right away. Calling setContentView again rebinds them and runs
    // initViews once more.
    this.bankNumberView = ((EditText) hasViews.internalFindViewById(R.id.bank_number_view));
    this.titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
    this.nextView = ((Button) hasViews.internalFindViewById(R.id.next_view));
    this.bankNameView = ((TextView) hasViews.internalFindViewById(R.id.bank_name_view));
    this.initViews();
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder>
  {

    /**
     * At most one of these fields is set, depending on which constructor was used. When both are
     * null, the context alone decides how to launch.
     */
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, AddBankActivity_.class);
    }

    public IntentBuilder(android.app.Fragment fragment) {
      super(fragment.getActivity(), AddBankActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), AddBankActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
              activity.startActivityForResult(intent, requestCode);
            }
          } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
        // Returned whichever branch ran, wrapping the builder's context.
        return new PostActivityStarter(context);
    }

  }

}
