/*
 * Extends AuthFinishActivity so that its views are bound before initViews starts the fetch.
 * onCreate registers the activity on a private OnViewChangedNotifier, restores the previous
 * notifier, and then sets the layout. That setContentView fires the notifier, so onViewChanged
 * looks up seven views and calls initViews. IntentBuilder_ launches the page from a Context or a
 * Fragment, with results routed to the fragment when one is given.
 */
package com.weldaro.rider.activity.auth.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthFinishActivity_
  extends AuthFinishActivity
  implements HasViews, OnViewChangedListener, BeanHolder
{
  /**
   * Class-keyed bean store; a lookup for a class that was never put returns null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  /**
   * The notifier that every setContentView overload fires; onCreate makes it current just long
   * enough for init_ to register this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static IntentBuilder_ startFromFragment(Fragment paramFragment)
  {
    return new IntentBuilder_(paramFragment);
  }
  
  public static IntentBuilder_ intentBuilder(Context paramContext)
  {
    return new IntentBuilder_(paramContext);
  }
  
  /**
   * Attaches to the notifier that is current when it runs, which onCreate arranges to be
   * onViewChangedNotifier_.
   */
  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The swap comes first so the registration targets this instance. Restoring the old notifier
    // keeps other components unaffected. setContentView is last because it fires onViewChanged and
    // so starts the request.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.activity_auth_finish);
  }
  
  /**
   * Fields stay null until this runs, so initViews and the RPC result handler depend on this call
   * happening first.
   */
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Kept as a plain View because the code only attaches a click listener to it.
    this.backButton = paramHasViews.internalFindViewById(R.id.back_to_launcher);
    this.realNameText = ((TextView)paramHasViews.internalFindViewById(R.id.dwd_real_name));
    this.identityCardText = ((TextView)paramHasViews.internalFindViewById(R.id.dwd_identity_card_number));
    this.frontImage = ((ImageView)paramHasViews.internalFindViewById(R.id.dwd_front_identity_card));
    this.backImage = ((ImageView)paramHasViews.internalFindViewById(R.id.dwd_back_identity_card));
    this.holdImage = ((ImageView)paramHasViews.internalFindViewById(R.id.dwd_hold_identity_card));
    this.holdImageTitle = ((TextView)paramHasViews.internalFindViewById(R.id.dwd_third_image_title));
    initViews();
  }
  
  /**
   * Inflates, then notifies, so onViewChanged finds the new views; the other overloads follow the
   * same order.
   */
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public <T> T getBean(Class<T> paramClass)
  {
    return (T)this.beans_.get(paramClass);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  public <T> void putBean(Class<T> paramClass, T paramT)
  {
    this.beans_.put(paramClass, paramT);
  }
  
  /**
   * fragment_ is set only by the Fragment constructor and decides the launch path in
   * startForResult.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    
    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, AuthFinishActivity_.class);
    }
    
    public IntentBuilder_(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), AuthFinishActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    /**
     * A fragment launch returns the result to the fragment. Otherwise an Activity context goes
     * through ActivityCompat with any options. Any other context uses startActivity, which ignores
     * the request code.
     */
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      if (this.fragment_ != null)
      {
        this.fragment_.startActivityForResult(this.intent, paramInt);
        return new PostActivityStarter(this.context);
      }
      if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
        return new PostActivityStarter(this.context);
      }
      this.context.startActivity(this.intent);
      return new PostActivityStarter(this.context);
    }
  }
}
