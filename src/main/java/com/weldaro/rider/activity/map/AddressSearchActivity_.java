/*
 * Concrete subclass that binds AddressSearchActivity's view fields and click handler at runtime
 * and supplies an intent builder for launching it. onCreate installs its own view-change notifier
 * while the base onCreate runs, restores the previous one, then sets the layout. Each
 * setContentView then fires onViewChanged, which looks up every view by id, attaches the click
 * listeners and finally calls initViews. The bean map is a plain class-keyed store.
 */
package com.weldaro.rider.activity.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressSearchActivity_ extends AddressSearchActivity implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the notifier around init_ and super.onCreate makes registerOnViewChangedListener
    // attach this activity to its own notifier; the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Views exist only after this call, so initViews runs from here, after super.onCreate has
    // returned.
    setContentView(R.layout.activity_address_search);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so setting a new layout rebinds the views and runs
    // initViews again.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Unchecked cast; gives null for a class that was never put.
    return (T)beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned before the listeners and before initViews, which uses them without null
    // checks.
    backView = hasViews.internalFindViewById(R.id.back_view);
    addressEditText = (EditText)hasViews.internalFindViewById(R.id.dwd_address_edit_text);
    emptyView = hasViews.internalFindViewById(R.id.layout_empty);
    listView = (ListView)hasViews.internalFindViewById(R.id.dwd_list_view);
    hintTextView = hasViews.internalFindViewById(R.id.dwd_hint_text);
    clearAddressView = hasViews.internalFindViewById(R.id.address_clear);
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AddressSearchActivity_.this.onClick(view);
        }
      });
    }
    if (clearAddressView != null) {
      clearAddressView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AddressSearchActivity_.this.onClick(view);
        }
      });
    }
    // Runs last, once every view field has been looked up.
    initViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, AddressSearchActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Takes the fragment's host activity as context, so the fragment must already be attached.
      super(fragment.getActivity(), AddressSearchActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment launch delivers the result to the fragment; an Activity context uses
      // ActivityCompat with any options that were set; any other context falls back to
      // startActivity, where no result comes back.
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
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
