/*
 * Subclass of HealthCardActivity that puts up the health-card form. Once the content is set, it
 * fills the parent's fields: the title bar; the front, back and hand-held photo slots with their
 * placeholders and sample images; the certificate number and issuing-unit inputs; the date and
 * city pickers; the name, identity and scroll views; and the submit button. onCreate registers
 * this instance on a private notifier, so every setContentView overload re-runs onViewChanged and
 * then initView. IntentBuilder_ opens the form from a context or a support fragment, and getBean
 * and putBean keep class-keyed objects for each instance.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public final class HealthCardActivity_
        extends HealthCardActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private to this activity; registerListener adds this instance to it, and each setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-to-object store behind getBean and putBean, with one entry per class; a later put
     * overwrites an earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static swap makes registrations made in registerListener and super.onCreate land on
        // this notifier; restoring the previous notifier afterwards confines the swap to this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after super.onCreate, so nothing in the parent's onCreate may touch the form
        // views; the call ends in onViewChanged, which binds those views and calls initView.
        setContentView(R.layout.dwd_health_card);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: the real type check happens at each explicit cast in
        // onViewChanged, where a mismatched layout element throws ClassCastException.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call makes the lookups see the new content rather than the old
        // one.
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

    public static HealthCardActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new HealthCardActivity_.IntentBuilder_(context);
    }

    public static HealthCardActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new HealthCardActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up action_bar; if the layout has no view with that id, titleBar stays null when
        // initView reads it.
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        frontPlaceholder = hasViews.internalFindViewById(R.id.dwd_health_card1_default_img_view);
        frontImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_health_card1_img_view));
        frontSample = ((ImageView) hasViews.internalFindViewById(R.id.dwd_health_card_view));
        backPlaceholder = hasViews.internalFindViewById(R.id.dwd_health_card2_default_img_view);
        backImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_health_card2_img_view));
        backSample = ((ImageView) hasViews.internalFindViewById(R.id.dwd_health_back_card_view));
        submitButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_auth_submit));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.dwd_get_card_date));
        dateArrow = ((TextView) hasViews.internalFindViewById(R.id.dwd_get_card_date_choose));
        certificateNumberInput = ((EditText) hasViews.internalFindViewById(R.id.dwd_number));
        certificateUnitInput = ((EditText) hasViews.internalFindViewById(R.id.dwd_get_card_unit));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.dwd_real_name));
        identityView = ((TextView) hasViews.internalFindViewById(R.id.dwd_identify_number));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_view));
        handSample = ((ImageView) hasViews.internalFindViewById(R.id.dwd_hold_license_card));
        handPlaceholder = hasViews.internalFindViewById(R.id.dwd_hold_license_default_img_view);
        handImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_hold_license_img_view));
        cityLayout = hasViews.internalFindViewById(R.id.dwd_get_city_layout);
        cityView = ((TextView) hasViews.internalFindViewById(R.id.dwd_get_card_city));
        cityHintView = ((TextView) hasViews.internalFindViewById(R.id.dwd_get_card_city_choose));
        // The front and back placeholders are also exposed as LinearLayout fields that point at
        // the same views, so those layout elements must be LinearLayouts or this cast throws
        // ClassCastException.
        frontLayout = ((LinearLayout) frontPlaceholder);
        backLayout = ((LinearLayout) backPlaceholder);
        // Called last so that every field above is bound before initView reads any of them.
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<HealthCardActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthCardActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HealthCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing follows the builder's source. Built from a fragment, the start goes
            // through that fragment. Built from an Activity context, it goes through
            // ActivityCompat with the stored options. Otherwise it is a plain start that ignores
            // requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
