/*
 * Binds IdentityAuthActivity to its OCR-confirmation layout and ties it to a route path. onCreate
 * registers this instance on its own view-change notifier, runs the base onCreate, then sets the
 * layout. Each setContentView overload notifies listeners, and onViewChanged fills seventeen view
 * fields, forwards clicks from seven views to the base onClick, and finally calls setupViews.
 * Static intentBuilder methods and the nested IntentBuilder_ launch the activity from a Context or
 * a Fragment, and a class-keyed map holds beans for this instance.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.BottomDrawerLayout;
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

/**
 * The path identityOcrConfirm is attached to this subclass, the one that binds views, not to
 * IdentityAuthActivity itself.
 */
@DRoute(path = "identityOcrConfirm")
public final class IdentityAuthActivity_ extends IdentityAuthActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the notifier around init_ and the base onCreate makes registerOnViewChangedListener
    // attach to this instance's notifier; the previous notifier is restored before the layout is
    // set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last means onViewChanged, and with it setupViews, runs only after the
    // base onCreate has finished.
    setContentView(R.layout.activity_facepp_identity_auth);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Every overload notifies after the content is replaced, so a later setContentView call
    // rebinds all fields, adds fresh listeners and calls setupViews again.
    super.setContentView(layoutResID);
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

    /**
     * Returns null for a class never stored; putBean with a class already present overwrites the
     * previous object.
     */
    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans.get(beanClass);
    }
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass,bean);
    }

  @Override
  public void onViewChanged(HasViews hasViews) {
    ocrLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_ocr_layout));
    titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title_bar));
    authLayout = hasViews.internalFindViewById(R.id.dwd_auth_layout);
    slidingPanel = ((BottomDrawerLayout) hasViews.internalFindViewById(R.id.sliding_panel));
    frontImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_front_image));
    frontImageRefer = hasViews.internalFindViewById(R.id.dwd_front_image_refer);
    backImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_back_image));
    backImageRefer = hasViews.internalFindViewById(R.id.dwd_back_image_refer);
    tips = hasViews.internalFindViewById(R.id.dwd_tips);
    nextButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_next));
    inputLayout = hasViews.internalFindViewById(R.id.dwd_input_layout);
    nameEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_name));
    clearNameButton = hasViews.internalFindViewById(R.id.dwd_clear_name);
    modifyNameButton = hasViews.internalFindViewById(R.id.dwd_modify_name);
    identityNumberEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_identity_number));
    modifyNumberButton = hasViews.internalFindViewById(R.id.dwd_modify_number);
    clearIdentityNumberButton = hasViews.internalFindViewById(R.id.dwd_clear_identity_number);
    // view_name and view_identity_number are only locals, so they get click forwarding but no
    // field the activity could reach later.
    View view_name = hasViews.internalFindViewById(R.id.name);
    View view_identity_number = hasViews.internalFindViewById(R.id.identity_number);
    // Each null check lets a layout without that id skip its listener instead of failing. All
    // seven listeners pass the clicked view to the one onClick in the base class, which can tell
    // them apart by id.
    if (nextButton!= null) {
      nextButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              IdentityAuthActivity_.this.onClick(view);
          }
      });
    }
    if (modifyNameButton!= null) {
      modifyNameButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              IdentityAuthActivity_.this.onClick(view);
          }
      });
    }
    if (modifyNumberButton!= null) {
      modifyNumberButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              IdentityAuthActivity_.this.onClick(view);
          }
      });
    }
    if (clearNameButton!= null) {
      clearNameButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              IdentityAuthActivity_.this.onClick(view);
          }
      });
    }
    if (clearIdentityNumberButton!= null) {
      clearIdentityNumberButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              IdentityAuthActivity_.this.onClick(view);
          }
      });
    }
    if (view_name!= null) {
      view_name.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              IdentityAuthActivity_.this.onClick(view);
          }
      });
    }
    if (view_identity_number!= null) {
      view_identity_number.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              IdentityAuthActivity_.this.onClick(view);
          }
      });
    }
    // Runs after every field and listener is in place; ids absent from the layout leave their
    // fields null when setupViews starts.
    setupViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the type the caller assigns to decides the cast, so a mismatched id surfaces
    // as a ClassCastException in onViewChanged.
    return (T) findViewById(id);
  }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, IdentityAuthActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, which is null unless the fragment
            // is attached when the builder is created.
            super(fragment.getActivity(), IdentityAuthActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence so the result returns to it. A non-Activity context
            // cannot receive results and falls back to a plain start that drops the request code.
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
