/*
 * Subclasses LevelAgreementActivity to show the dialog_level_agreement layout, bind six of its
 * views into the inherited fields and then call setupViews. onCreate makes this instance's
 * notifier current and registers the activity on it, runs the parent onCreate, puts the previous
 * notifier back, and then sets the content view. Every setContentView overload fires that
 * notifier, which calls onViewChanged. The nested IntentBuilder starts the activity from a
 * Context, a platform Fragment or a support Fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weldaro.rider.R;
import com.weldaro.rider.widget.TimeButton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelAgreementActivity_
  extends LevelAgreementActivity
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
    // The static register call attaches this listener to whichever notifier is current, so it has
    // to run while onCreate has this instance's notifier installed.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Below platform level 5, the first non-repeated press of key code 4 (the back key) is routed
    // to onBackPressed; the event still reaches super either way.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerNotifier(paramBundle);
    super.onCreate(paramBundle);
    // The previous notifier goes back once the parent onCreate is done; the layout set on the next
    // line is what triggers onViewChanged and so setupViews.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.dialog_level_agreement);
  }
  
  @Override
  
  public <T extends View> T internalFindViewById(int id) {
  
      // The cast to T is unchecked, so a view of the wrong type fails only at the explicit cast in
      // onViewChanged; an id not in the layout yields null.
      return ((T) findViewById(id));
  
  }

  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Field names do not always match ids; for example, progressBar comes from
    // dwd_webview_progressBar. Any id absent from the layout leaves its field null when setupViews
    // runs.
    this.rootView = ((RelativeLayout)hasViews.internalFindViewById(R.id.root_view));
    this.agreeButton = ((TimeButton)hasViews.internalFindViewById(R.id.agree_view));
    this.disagreeButton = ((Button)hasViews.internalFindViewById(R.id.disagree_view));
    this.progressBar = ((ProgressBar)hasViews.internalFindViewById(R.id.dwd_webview_progressBar));
    this.webView = ((WebView)hasViews.internalFindViewById(R.id.webview));
    this.dialogLayout = ((RelativeLayout)hasViews.internalFindViewById(R.id.dialog_layout));
    setupViews();
  }
  
  /**
   * Each overload notifies after the view is set, so calling any of them again re-binds all six
   * fields and runs setupViews again.
   */
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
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
      super(paramContext, LevelAgreementActivity_.class);
    }
    
    public IntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), LevelAgreementActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    public IntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      super(paramFragment.getActivity(), LevelAgreementActivity_.class);
      this.supportFragment_ = paramFragment;
    }
    
    @Override
    public PostActivityStarter startForResult(int paramInt) {
      // Targets are tried in this order: support Fragment, platform Fragment, Activity context.
      // Only the platform Fragment and Activity paths pass lastOptions, and only on platform level
      // 16 or higher.
      if (this.supportFragment_ != null) {
        this.supportFragment_.startActivityForResult(this.intent, paramInt);
      }
      else if (this.fragment_ != null)
      {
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
