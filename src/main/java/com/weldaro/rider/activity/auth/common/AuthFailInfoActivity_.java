/*
 * Extends AuthFailInfoActivity so that its view fields are bound before its logic runs. onCreate
 * registers the activity on a private OnViewChangedNotifier and then calls setContentView. Each
 * setContentView overload fires the notifier, so onViewChanged looks up eleven views and then
 * calls initViews, which starts the fetch. The superclass's onCreate, and with it the EventBus
 * registration, runs before the layout is set. IntentBuilder_ launches the page from a Context or
 * a Fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthFailInfoActivity_
  extends AuthFailInfoActivity
  implements HasViews, OnViewChangedListener, BeanHolder
{
  /**
   * Beans keyed by class; getBean yields null for any class not passed to putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  /**
   * Installed as the current notifier only for the length of init_ and super.onCreate, and then
   * fired by each setContentView.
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
   * Registers on whichever notifier is current; onCreate ensures that is onViewChangedNotifier_.
   */
  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The swap comes before init_ so the listener registers on this instance. The previous
    // notifier is restored afterwards. The layout is set last because that triggers onViewChanged
    // and, through it, the network request.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.dwd_auth_fail_info);
  }
  
  /**
   * Every field read by showResult and showReasons is assigned here before initViews runs. A
   * response that arrived earlier would find these fields null.
   */
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.titleBar = ((TitleBar)paramHasViews.internalFindViewById(R.id.title_bar));
    this.reasonText = ((TextView)paramHasViews.internalFindViewById(R.id.dwd_auth_status_reason_view));
    this.nameText = ((TextView)paramHasViews.internalFindViewById(R.id.name_edit_view));
    this.idNumberText = ((TextView)paramHasViews.internalFindViewById(R.id.id_number_edit_view));
    this.frontImage = ((ImageView)paramHasViews.internalFindViewById(R.id.dwd_identity_card1_img_view));
    this.backImage = ((ImageView)paramHasViews.internalFindViewById(R.id.dwd_identity_card2_img_view));
    this.faceImage = ((ImageView)paramHasViews.internalFindViewById(R.id.dwd_identity_card3_img_view));
    // The three layout fields are the same containers that showReasons looks up again by ID to add
    // reason labels.
    this.frontLayout = ((RelativeLayout)paramHasViews.internalFindViewById(R.id.dwd_identity_card1_default_img_view));
    this.backLayout = ((RelativeLayout)paramHasViews.internalFindViewById(R.id.dwd_identity_card2_default_img_view));
    this.faceLayout = ((RelativeLayout)paramHasViews.internalFindViewById(R.id.dwd_identity_card3_default_img_view));
    this.faceImageTitle = ((TextView)paramHasViews.internalFindViewById(R.id.dwd_identity_card3_default_text_view));
    initViews();
  }
  
  /**
   * Inflate first, then notify, so the lookups in onViewChanged run against the new content; the
   * other two overloads behave the same way.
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
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    
    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, AuthFailInfoActivity_.class);
    }
    
    public IntentBuilder_(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), AuthFailInfoActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    /**
     * A fragment receives the result itself. An Activity context uses ActivityCompat with the
     * stored options. Any other context falls back to startActivity without a request code, so no
     * result is delivered.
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
