/*
 * Binds IdentityValidationActivity's views and click handlers to the activity_identity_validation
 * layout, and offers an intent builder for starting it. In onCreate it registers itself with its
 * own view-change notifier, lets the base class inject the presenter, then sets the content view.
 * Every setContentView overload notifies listeners, which leads to onViewChanged. That method
 * looks up each view by id, routes eight of them to the base onClick, and finally calls
 * setupViews. beanMap is a per-activity store of objects keyed by class.
 */
package com.weldaro.rider.mvp.ui.validation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class IdentityValidationActivity_ extends IdentityValidationActivity implements BeanHolder, HasViews, OnViewChangedListener {
  
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  private final Map<Class<?>,Object> beanMap = new HashMap<Class<?>,Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerViewListener runs while this activity's notifier is current, so the listener
    // attaches to it. super.onCreate also runs under that notifier, and the previous one is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so the presenter is already injected when the resulting
    // onViewChanged reaches setupViews.
    setContentView(R.layout.activity_identity_validation);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Used by onViewChanged through HasViews; it returns null for an id that the current layout
    // lacks.
    return ((T) findViewById(id));
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // Each overload notifies after the view is set. If the content is replaced later, views are
    // bound again and setupViews runs again.
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams lp) {
    super.setContentView(view, lp);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  public static IntentBuilder_ builderFor(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ builderFor(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> clazz) {
    // Returns null for a class that was never stored; putBean replaces any earlier bean of the
    // same class.
    return ((T) beanMap.get(clazz));
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beanMap.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned first because the listeners below and setupViews read them.
    titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title_bar));
    frontImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_front_image));
    frontImageRefer = ((TextView) hasViews.internalFindViewById(R.id.dwd_front_image_refer));
    backImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_back_image));
    backImageRefer = ((TextView) hasViews.internalFindViewById(R.id.dwd_back_image_refer));
    nextButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_next));
    nameInput = ((EditText) hasViews.internalFindViewById(R.id.dwd_name));
    clearNameButton = hasViews.internalFindViewById(R.id.dwd_clear_name);
    identityNumberInput = ((EditText) hasViews.internalFindViewById(R.id.dwd_identity_number));
    clearIdentityNumberButton = hasViews.internalFindViewById(R.id.dwd_clear_identity_number);
    addressInput = ((EditText) hasViews.internalFindViewById(R.id.dwd_identity_address));
    clearAddressButton = hasViews.internalFindViewById(R.id.dwd_clear_identity_address);
    frontLayout = hasViews.internalFindViewById(R.id.dwd_front_layout);
    backLayout = hasViews.internalFindViewById(R.id.dwd_back_layout);
    startDateView = ((TextView) hasViews.internalFindViewById(R.id.dwd_start_date));
    endDateView = ((TextView) hasViews.internalFindViewById(R.id.dwd_end_date));
    // The null checks let a layout that lacks one of these ids skip that listener instead of
    // failing. The title bar, image and label views get no listener. Each listener forwards to the
    // base onClick, which switches on the view id.
    if (frontLayout!= null){
      frontLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    if (backLayout!= null) {
      backLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    if (nextButton!= null) {
      nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    if (clearNameButton!= null) {
      clearNameButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    if (clearIdentityNumberButton!= null) {
      clearIdentityNumberButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    if (clearAddressButton!= null) {
      clearAddressButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    if (startDateView!= null) {
      startDateView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    if (endDateView!= null) {
      endDateView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IdentityValidationActivity_.this.onClick(view);
        }
      });
    }
    // Called last, once every field is assigned, because setupViews uses the views without null
    // checks.
    setupViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, IdentityValidationActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), IdentityValidationActivity_.class);
      this.fragment = fragment;
    }

    /**
     * A builder made from a fragment starts through that fragment, so the result returns to it. An
     * Activity context gets the result itself, along with any stored options. Any other context
     * cannot receive a result, so the intent is started plainly and requestCode is dropped.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
