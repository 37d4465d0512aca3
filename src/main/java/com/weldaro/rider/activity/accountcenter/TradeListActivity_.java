/*
 * Extends TradeListActivity with AndroidAnnotations plumbing. It loads the title string, binds the
 * list screen's views and moves three list-state callbacks onto the UI thread. In onCreate the
 * activity registers itself on its own OnViewChangedNotifier. The later setContentView fires that
 * notifier, which runs onViewChanged to fill the view fields and then setupViews. IntentBuilder_
 * launches the screen from a Context or a Fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.TradeList;
import com.weldaro.rider.widget.TradeListSelectView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TradeListActivity_
  extends TradeListActivity
  implements HasViews, OnViewChangedListener, BeanHolder
{
  /**
   * Beans stored by class through putBean; getBean returns null for a class that was never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  /**
   * onCreate briefly installs this notifier as the current static one so that init_ registers on
   * it; every setContentView overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static IntentBuilder_ start(Context paramContext)
  {
    return new IntentBuilder_(paramContext);
  }
  
  public static IntentBuilder_ startFromFragment(Fragment paramFragment)
  {
    return new IntentBuilder_(paramFragment);
  }
  
  /**
   * Runs before super.onCreate, so titleText is already set while the superclass's onCreate runs.
   * Registration goes to whichever notifier is current, which onCreate has made
   * onViewChangedNotifier_.
   */
  private void init_(Bundle paramBundle)
  {
    Resources localResources = getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.titleText = localResources.getString(R.string.dwd_trade_list_title);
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
  
  /**
   * Hands the superclass call to UiThreadExecutor with an empty task id and zero delay, so a
   * caller on a background thread never touches the refresh view directly.
   */
  @Override
  void finishRefresh()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        TradeListActivity_.super.finishRefresh();
      }
    }, 0L);
  }
  
  /**
   * Same hand-off as finishRefresh; both arguments are final so the Runnable can carry them to the
   * UI thread.
   */
  @Override
  void onListLoaded(final TradeList paramTradeList, final int paramInt)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        TradeListActivity_.super.onListLoaded(paramTradeList, paramInt);
      }
    }, 0L);
  }
  
  /**
   * The order matters. The swap comes before init_ so the registration lands on this instance, and
   * the previous notifier is restored after super.onCreate. setContentView comes last because it
   * triggers onViewChanged, which needs the inflated layout.
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.dwd_trade_list_activity);
  }
  
  /**
   * Reached through the notifier after setContentView. The five view fields are null until this
   * point, so setupViews runs only after all of them are assigned.
   */
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.titleBar = ((TitleBar)paramHasViews.internalFindViewById(R.id.action_bar));
    this.listView = ((ListView)paramHasViews.internalFindViewById(R.id.dwd_list_view));
    this.pullRefreshView = ((PullRefreshView)paramHasViews.internalFindViewById(R.id.dwd_list_pull_refresh_view));
    this.emptyView = paramHasViews.internalFindViewById(R.id.dwd_list_tips_layout);
    this.selectView = ((TradeListSelectView)paramHasViews.internalFindViewById(R.id.dwd_trade_select_view));
    setupViews();
  }
  
  @Override
  public <T> void putBean(Class<T> paramClass, T paramT)
  {
    this.beans_.put(paramClass, paramT);
  }
  
  /**
   * Each overload inflates first and notifies second, so the lookups in onViewChanged search the
   * new hierarchy.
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
  
  /**
   * Same UI-thread hand-off as the other two wrappers, carrying the flag.
   */
  @Override
  void setLoadingEnabled(final boolean paramBoolean)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        TradeListActivity_.super.setLoadingEnabled(paramBoolean);
      }
    }, 0L);
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    
    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, TradeListActivity_.class);
    }
    
    public IntentBuilder_(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), TradeListActivity_.class);
      this.fragment_ = paramFragment;
    }
    
    /**
     * A fragment launch returns the result to that fragment. Otherwise an Activity context uses
     * ActivityCompat with any stored options. Any other context gets a plain startActivity, which
     * drops the request code, so no result comes back.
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
