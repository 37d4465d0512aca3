/*
 * Binds FaceAuthErrorActivity to its layout through AndroidAnnotations' view-change notifier.
 * onCreate registers this activity on its own notifier, runs the base onCreate, then sets the
 * layout. Every setContentView overload triggers onViewChanged, which looks up the four views by
 * id and only then calls applyErrorState. The class also offers a per-instance bean map and an
 * intent builder for launching the activity.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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

public final class FaceAuthErrorActivity_ extends FaceAuthErrorActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and the base onCreate, so listener registration
    // lands on this instance's notifier; the previous notifier is restored before the layout is
    // inflated.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so the base class's EventBus registration happens before the views
    // are bound and applyErrorState runs.
    setContentView(R.layout.activity_face_auth_error);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the content is replaced, so a later setContentView call rebinds
    // the fields and reapplies the error state.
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
     * Keyed by class, so putBean with a class already present replaces the old object, and getBean
     * returns null for a class never stored.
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
    // A missing id yields null and a view of another type fails the cast here; applyErrorState
    // then uses all four fields without null checks.
    errorImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_image));
    messageView = ((TextView) hasViews.internalFindViewById(R.id.dwd_message));
    operationButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_operation_button));
    titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title_bar));
    applyErrorState();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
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
            super(context, FaceAuthErrorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FaceAuthErrorActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, when given, takes precedence. Otherwise an Activity context starts for
            // result with any options set on the builder, and any other context starts the
            // activity plainly, so no result and no request code reach the caller.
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
