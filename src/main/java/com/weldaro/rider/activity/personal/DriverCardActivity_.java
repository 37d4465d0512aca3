/*
 * Binds DriverCardActivity's views and starts its setup through the AndroidAnnotations view-change
 * notifier. onCreate makes this activity's notifier current, registers itself on it, runs the
 * parent onCreate, puts the earlier notifier back, then sets the layout. Each setContentView
 * overload notifies, which calls onViewChanged; that looks up every view field and then calls
 * initView. It also holds a bean map keyed by class and an intent builder for starting the screen.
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
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.RoundImageView;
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
 * Intent builders for this screen target this subclass, not DriverCardActivity, so the views get
 * bound.
 */
public final class DriverCardActivity_ extends DriverCardActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity while its own notifier is current, so the registration
        // lands on onViewChangedNotifier_; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate has read its intent extra, and setting it
        // triggers onViewChanged and initView.
        setContentView(R.layout.activity_driver_card);
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException where the
     * result is used.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later layout change notifies again, which rebinds the fields and runs initView
        // again.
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

    public static DriverCardActivity_.IntentBuilder_ intent(Context context) {
        return new DriverCardActivity_.IntentBuilder_(context);
    }

    public static DriverCardActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DriverCardActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Object> T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        this.defaultImgView = ((View) hasViews.internalFindViewById(R.id.dwd_driver_card1_default_img_view));
        this.cardImgView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_driver_card1_img_view));
        this.driverCardView = ((RoundImageView) hasViews.internalFindViewById(R.id.dwd_driver_card_view));
        this.tCommitAuth = ((TextView) hasViews.internalFindViewById(R.id.dwd_auth_submit));
        this.tRegisterDate = ((TextView) hasViews.internalFindViewById(R.id.dwd_register_date));
        this.tEndDate = ((TextView) hasViews.internalFindViewById(R.id.dwd_end_date));
        this.tRegisterDateChoose = ((TextView) hasViews.internalFindViewById(R.id.dwd_register_date_choose));
        this.tEndDateChoose = ((TextView) hasViews.internalFindViewById(R.id.dwd_end_date_choose));
        this.eDriverNumber = ((EditText) hasViews.internalFindViewById(R.id.dwd_driver_number));
        this.tRealName = ((TextView) hasViews.internalFindViewById(R.id.dwd_real_name));
        // Reuses the placeholder view as the layout, so that view must be a LinearLayout or this
        // cast throws.
        this.lDriverLayout = ((LinearLayout) defaultImgView);
        // Called last so every field above is set before setup reads them.
        this.initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DriverCardActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DriverCardActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept for
            // starting with a result.
            super(fragment.getActivity(), DriverCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A stored fragment starts the activity so the result goes to it. An Activity context
         * starts it with the request code and options. Any other context falls back to a plain
         * start, which returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
