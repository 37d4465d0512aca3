/*
 * Extends LauncherActivity to bind its views, resources and click handlers, and to build launch
 * intents. onCreate installs this instance's OnViewChangedNotifier while init_ registers the
 * activity and reads a string resource, then restores the previous notifier before setting the
 * layout. Each setContentView override fires the notifier, which calls onViewChanged.
 * onViewChanged looks up the views, attaches two click handlers and finally calls initViews. Two
 * dialog methods are rerouted onto the main thread, and IntentBuilder_ starts the activity from
 * either a Context or a support Fragment.
 */
package com.weldaro.rider.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LauncherActivity_ extends LauncherActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration inside init_ goes to whichever notifier is current. This one must therefore
    // be installed first, and the previous one put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so verfiyRefuse is already filled when the superclass's
    // onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call fires the notifier and so onViewChanged. The view fields bound there stay null
    // until some setContentView call has run.
    setContentView(com.weldaro.rider.R.layout.dwd_launcher);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked and the caller's target type decides T, so a view of another class
    // fails with ClassCastException where the result is assigned.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    verfiyRefuse = resources_.getString(com.weldaro.rider.R.string.dwd_authentication_refuse);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static LauncherActivity_.IntentBuilder_ intent(Context context) {
    return new LauncherActivity_.IntentBuilder_(context);
  }

  public static LauncherActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new LauncherActivity_.IntentBuilder_(fragment);
  }

  @Override
  public <T> T getBean(Class<T> key) {
    // Returns null for a class that was never put; lookup is by the exact Class key.
    return (T) beans_.get(key);
  }

  @Override
  public <T> void putBean(Class<T> key, T value) {
    beans_.put(key, value);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    bottomBar = hasViews.internalFindViewById(com.weldaro.rider.R.id.bottomBar);
    viewCoverBottomBar = hasViews.internalFindViewById(com.weldaro.rider.R.id.coverBottomBar);
    launchBottomFrameLayout = hasViews.internalFindViewById(com.weldaro.rider.R.id.LaunchBottomFrameLayout);
    layoutContent = hasViews.internalFindViewById(com.weldaro.rider.R.id.layout_content);
    layoutAnswerContent = hasViews.internalFindViewById(com.weldaro.rider.R.id.layout_answer_content);
    layoutPreWorkingContent = hasViews.internalFindViewById(com.weldaro.rider.R.id.layout_pre_working_content);
    layoutTakingDetail = hasViews.internalFindViewById(com.weldaro.rider.R.id.layout_taking_detail);
    progressBar = hasViews.internalFindViewById(com.weldaro.rider.R.id.progress);
    netWorkWarningLay = hasViews.internalFindViewById(com.weldaro.rider.R.id.network_warning);
    toPingBtn = hasViews.internalFindViewById(com.weldaro.rider.R.id.toPingBtn);
    // Listeners are attached only when the layout contains these views; a missing view leaves its
    // field null and gets no handler.
    if (netWorkWarningLay != null) {
      netWorkWarningLay.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            LauncherActivity_.this.networkWarningClick(view);
          }
      });
    }
    if (viewCoverBottomBar != null) {
      viewCoverBottomBar.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            LauncherActivity_.this.coverBottomBarClick(view);
          }
      });
    }
    // initViews runs last so it sees every field assigned above.
    initViews();
  }

  @Override
  void showForceReadNotify() {
    // The task is posted to the main thread with zero delay. Callers on any thread therefore get
    // the superclass logic on the UI thread, after the current main-thread work finishes.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LauncherActivity_.super.showForceReadNotify();
      }
    }, 0);
  }

  @Override
  void showHealthCardDialog(final String content) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LauncherActivity_.super.showHealthCardDialog(content);
      }
    }, 0);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<LauncherActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LauncherActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the intent context, and the fragment is kept so a
      // result can return to it.
      super(fragment.getActivity(), LauncherActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Preference order is the fragment first, then an Activity context with the stored options,
      // and otherwise a plain start. On that last path no result can come back, because a
      // non-Activity context has no onActivityResult.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
