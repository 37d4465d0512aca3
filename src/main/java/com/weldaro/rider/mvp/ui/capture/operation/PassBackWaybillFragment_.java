/*
 * Subclass of PassBackWaybillFragment that inflates its layout and binds its views. onCreate
 * registers it as the view-changed listener, and onViewCreated fires that listener. onViewChanged
 * looks up the three views, sets click listeners and only then calls initViews. onDestroyView
 * clears the views and sets a flag that turns clearFocus into a no-op until the next view. The
 * nested builder creates instances with their argument bundle.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PassBackWaybillFragment_
    extends PassBackWaybillFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  /**
   * True until onCreateView and again after onDestroyView.
   */
  private volatile boolean viewDestroyed_ = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is current only while init_ registers the listener; the previous
    // notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no current view, every lookup yields null.
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return ((T) view.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates the layout only if the parent returned no view, and does not attach it to the
    // container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_pass_back_waybill, container, false);
    }
    viewDestroyed_ = false;
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared so the destroyed hierarchy is not held; onViewChanged reassigns them for the next
    // view.
    contentView_ = null;
    waybillNumberEditText = null;
    expressCompanyView = null;
    submitView = null;
    viewDestroyed_ = true;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void clearFocus() {
    // Skipped while no view exists, because the parent's clearFocus uses the number field, which
    // is null then.
    if (!viewDestroyed_) {
      super.clearFocus();
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves the field null, and click listeners are set only on views that were
    // found.
    waybillNumberEditText = ((EditText) hasViews.internalFindViewById(R.id.dwd_waybill_number));
    expressCompanyView = ((TextView) hasViews.internalFindViewById(R.id.dwd_choose_express_company));
    submitView = ((TextView) hasViews.internalFindViewById(R.id.dwd_submit));
    if (expressCompanyView != null) {
      expressCompanyView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PassBackWaybillFragment_.this.onClick(view);
        }
      }
      );
      expressCompanyView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PassBackWaybillFragment_.this.onClick(view);
        }
      }
      );
    }
    if (submitView != null) {
      submitView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PassBackWaybillFragment_.this.onClick(view);
        }
      }
      );
    }
    // Runs last, after every field is set, because it adds listeners to the number field and
    // attaches the presenter.
    initViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, PassBackWaybillFragment> {


    @Override
    public PassBackWaybillFragment build() {
      // Builds this subclass rather than the parent, so the wiring above applies; the collected
      // args become its arguments.
      PassBackWaybillFragment_ fragment_ = new PassBackWaybillFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
