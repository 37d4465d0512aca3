package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Deposit top-up screen started by the deposit page and the hybrid pages (toDepositRecharge) with
 * the current "balance" extra: the recharge screen of RechargeActivity, bound to the same layout;
 * the caller refreshes the deposit from the result it gets back.
 */
public final class DepositRechargeActivity_
  extends RechargeActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static IntentBuilder intent(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }
  
  public static IntentBuilder intent(Fragment paramFragment)
  {
    return new IntentBuilder(paramFragment);
  }
  
  public static IntentBuilder intent(android.support.v4.app.Fragment paramFragment)
  {
    return new IntentBuilder(paramFragment);
  }
  
  private void registerNotifier(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Pre-API-5 devices lack onBackPressed dispatch, so the first back press (key code 4) is
    // forwarded by hand.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Listeners registered during super.onCreate attach to this instance's notifier. The previous
    // notifier is put back right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerNotifier(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // RechargeActivity.onCreate has already read RECHARGE_FROM_CODE inside super.onCreate. This
    // call fires onViewChanged and setupViews, which need that value.
    setContentView(R.layout.dwd_recharge);
  }
  
  @Override
  
  public <T extends View> T internalFindViewById(int id) {
  
      return ((T) findViewById(id));
  
  }

  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Fields are assigned before setupViews runs; any missing id leaves its field null.
    this.rechargeAccountView = ((TextView)hasViews.internalFindViewById(R.id.recharge_account_view));
    this.bankButton = ((Button)hasViews.internalFindViewById(R.id.bank_view));
    this.openOtherPayLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.open_other_pay));
    this.amountView = ((EditText)hasViews.internalFindViewById(R.id.recharge_amount_view));
    this.alipayButton = ((Button)hasViews.internalFindViewById(R.id.alipay_view));
    this.titleBar = ((TitleBar)hasViews.internalFindViewById(R.id.action_bar));
    this.payButton = ((Button)hasViews.internalFindViewById(R.id.pay_view));
    this.accountBalanceView = ((TextView)hasViews.internalFindViewById(R.id.account_balance_view));
    setupViews();
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    // Each overload notifies after the content is in place, so lookups in onViewChanged find the
    // new views.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;
    
    public IntentBuilder(Context paramContext)
    {
      super(paramContext, DepositRechargeActivity_.class);
    }
    
    public IntentBuilder(Fragment paramFragment)
    {
      // The fragment must be attached; getActivity() returns null otherwise.
      super(paramFragment.getActivity(), DepositRechargeActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    public IntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      super(paramFragment.getActivity(), DepositRechargeActivity_.class);
      this.supportFragment_ = paramFragment;
    }
    
    @Override
    public PostActivityStarter startForResult(int paramInt) {
      // The support fragment path ignores lastOptions.
      if (this.supportFragment_ != null) {
        this.supportFragment_.startActivityForResult(this.intent, paramInt);
      }
      else if (this.fragment_ != null)
      {
        // Bundle-taking overloads start at API 16.
        if (Build.VERSION.SDK_INT >= 16) {
          this.fragment_.startActivityForResult(this.intent, paramInt, this.lastOptions);
        } else {
          this.fragment_.startActivityForResult(this.intent, paramInt);
        }
      }
      else if ((this.context instanceof Activity))
      {
        Activity localActivity = (Activity)this.context;
        if (Build.VERSION.SDK_INT >= 16) {
          localActivity.startActivityForResult(this.intent, paramInt, this.lastOptions);
        } else {
          localActivity.startActivityForResult(this.intent, paramInt);
        }
      }
      else if (Build.VERSION.SDK_INT >= 16)
      {
        // A plain context cannot return a result, so the request code is ignored here.
        this.context.startActivity(this.intent, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
        return new PostActivityStarter(context);
    }
  }
}
