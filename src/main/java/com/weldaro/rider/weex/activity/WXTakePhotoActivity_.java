/*
 * Subclass that supplies the camera screen's layout and wiring. onCreate registers this instance
 * for view-change callbacks inside a swapped-in notifier, runs the parent onCreate, then sets
 * dwd_weex_takephoto; that setContentView triggers onViewChanged. onViewChanged binds scanPreview,
 * routes both buttons to the parent's onClick and finally calls initViews. IntentBuilder_ starts
 * the screen from a Context or a support Fragment, and the class-keyed map backs BeanHolder.
 */
package com.weldaro.rider.weex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.rider.R;
import com.weldaro.rider.widget.camera.CameraSurfaceView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WXTakePhotoActivity_
  extends WXTakePhotoActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping notifiers confines init_'s registration to this instance's notifier. The old
    // notifier is restored before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout comes after the parent onCreate, so scanPreview is null during that call and is
    // bound only once this line runs.
    setContentView(R.layout.dwd_weex_takephoto);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    // No resources or extras are read here; registration is the only setup before the layout.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static WXTakePhotoActivity_.IntentBuilder_ intent(Context context)
  {
    return new WXTakePhotoActivity_.IntentBuilder_(context);
  }
  
  public static WXTakePhotoActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new WXTakePhotoActivity_.IntentBuilder_(fragment);
  }
  
  public <T> T getBean(Class<T> resourceType)
  {
    // Unchecked cast; returns null for any type that was never put.
    return (T)this.beans_.get(resourceType);
  }
  
  public <T> void putBean(Class<T> resourceType, T resource)
  {
    this.beans_.put(resourceType, resource);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // The cast throws if surface_view is not a CameraSurfaceView, and a missing view leaves
    // scanPreview null.
    this.scanPreview = ((CameraSurfaceView)hasViews.internalFindViewById(R.id.surface_view));
    View view_dwd_capture_button = hasViews.internalFindViewById(R.id.dwd_capture_button);
    View view_dwd_cancel = hasViews.internalFindViewById(R.id.dwd_cancel);
    // Each listener is attached only when its view exists in the layout, so a layout without a
    // button simply has no handler for it.
    if (view_dwd_capture_button != null) {
      view_dwd_capture_button.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          // Both buttons share the parent's onClick, which tells them apart by view id.
          WXTakePhotoActivity_.this.onClick(view);
        }
      });
    }
    if (view_dwd_cancel != null) {
      view_dwd_cancel.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          WXTakePhotoActivity_.this.onClick(view);
        }
      });
    }
    // Called last so that scanPreview and both listeners are in place before it runs.
    initViews();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<WXTakePhotoActivity_.IntentBuilder_>
  {
    private Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, WXTakePhotoActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), WXTakePhotoActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    /**
     * Results go to the fragment when the builder was made from one, or to the Activity through
     * ActivityCompat with any stored options. With any other context the screen starts without a
     * request code, so no result comes back.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
