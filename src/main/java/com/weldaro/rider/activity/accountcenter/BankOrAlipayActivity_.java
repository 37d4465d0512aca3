/*
 * Subclass that looks up the eight views BankOrAlipayActivity declares, then hands control to its
 * initViews, and supplies an IntentBuilder for starting the screen. During onCreate it installs
 * its own notifier for a time, registers itself, lets the parent's onCreate build the account RPC,
 * restores the old notifier, and sets the layout. Each setContentView overload then calls
 * onViewChanged through the notifier. That order ensures the RPC exists and the views are assigned
 * before initViews reads the intent and may start the account request.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BankOrAlipayActivity_ extends BankOrAlipayActivity implements HasViews, OnViewChangedListener{ 
  private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in the private notifier around initInjection and the parent's onCreate sends the
    // listener registration to this instance's helper. The saved notifier is restored afterward.
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
    // The layout is set after super.onCreate, so initRpc has already run when initViews might call
    // accountInfoRpc.start().
    setContentView(R.layout.dwd_bank_or_alipay);
  }

  private void initInjection(Bundle saveInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying here means any re-inflation of the layout rebinds the fields and runs initViews
    // again.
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
    // Below SDK 5, a first, non-repeated back press also calls onBackPressed before the key is
    // handed to the superclass.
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
    // Each field is filled before initViews, since updateViewsByWay and the account result handler
    // write to these views.
    this.alipayImageView = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_alipay_imageview));
    this.changeBankAccountView = ((TextView) hasViews.internalFindViewById(R.id.dwd_change_bank_acount));
    this.titleView = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_title_view));
    this.changeAlipayAccountView = ((TextView) hasViews.internalFindViewById(R.id.dwd_change_alipy_acount));
    this.takeOutBankView = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_bank));
    this.bankImageView = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_bank_imageview));
    this.takeOutAlipayView = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_alipy));
    this.takeOutListView = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_list_view));
    this.initViews();
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, BankOrAlipayActivity_.class);
    }

    public IntentBuilder(android.app.Fragment fragment) {
      super(fragment.getActivity(), BankOrAlipayActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), BankOrAlipayActivity_.class);
      supportFragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The first non-null target wins: support fragment, then platform fragment, then an Activity
      // context. A non-Activity context can only start the screen without a result, so requestCode
      // is ignored there. On Jelly Bean and later, lastOptions is passed as well.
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
        // The same kind of starter is returned from every branch, built from the builder's
        // context.
        return new PostActivityStarter(context);
    }

  }

}
