/*
 * Concrete subclass of DeliveryCapacityActivity that sets its layout, finds every view field, and
 * supplies intent builders and a per-class bean store using AndroidAnnotations API types. onCreate
 * installs its own OnViewChangedNotifier while the parent's onCreate runs, then sets the content
 * view. Each setContentView overload notifies that notifier, which calls onViewChanged to assign
 * the parent's fields and run initViews. As a result, the parent starts its fetch before the
 * layout exists, and the views are ready only after setContentView returns.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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

public final class DeliveryCapacityActivity_ extends DeliveryCapacityActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration adds this activity to whichever notifier is installed, so it must happen
        // between the two replaceNotifier calls; restoring previousNotifier afterwards leaves the
        // outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so view binding and initViews happen after the parent has
        // already created its RPC.
        setContentView(R.layout.dwd_delivery_capacity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the fields are bound again and initViews runs again each
        // time a content view is set.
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

    public static DeliveryCapacityActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new DeliveryCapacityActivity_.IntentBuilder_(context);
    }

    public static DeliveryCapacityActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new DeliveryCapacityActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T >T getBean(Class<T> clazz) {
        return (T) beanMap.get(clazz);
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each parent view field is looked up by id in the current layout; an id missing from it
        // leaves the field null, and a cast fails if the view has a different type.
        ownedCapacityView = hasViews.internalFindViewById(R.id.dwd_owned_capacity);
        healthCertificateItem = hasViews.internalFindViewById(R.id.dwd_health_certificate_item);
        driverLicenseItem = hasViews.internalFindViewById(R.id.dwd_driver_license_item);
        drivingLicenseItem = hasViews.internalFindViewById(R.id.dwd_driving_license_item);
        capacityTipText = ((TextView) hasViews.internalFindViewById(R.id.dwd_capacity_tip));
        availableCapacityView = hasViews.internalFindViewById(R.id.dwd_available_capacity);
        availableHealthCertificateLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_available_health_certificate_layout));
        availableDriverLicenseLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_available_driver_license_layout));
        availableDrivingLicenseLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_available_driving_license_layout));
        healthCertificateStatusText = ((TextView) hasViews.internalFindViewById(R.id.dwd_health_certificate_status));
        driverLicenseStatusText = ((TextView) hasViews.internalFindViewById(R.id.dwd_driver_license_status));
        drivingLicenseStatusText = ((TextView) hasViews.internalFindViewById(R.id.dwd_driving_license_status));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.title_bar));
        noAvailableCapacityView = hasViews.internalFindViewById(R.id.dwd_no_available_capacity_view);
        // Called last so initViews sees every field assigned, including the three owned rows it
        // attaches listeners to.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeliveryCapacityActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DeliveryCapacityActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * delivers the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DeliveryCapacityActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Without a fragment, an Activity context starts for a result with any stored options;
            // any other context falls back to startActivity, which drops requestCode.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
