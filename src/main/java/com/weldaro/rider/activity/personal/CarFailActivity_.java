/*
 * Extends CarFailActivity with view binding and a launcher builder. onCreate makes this activity's
 * OnViewChangedNotifier current while the parent's onCreate runs, then sets
 * activity_car_auth_fail. Each setContentView variant fires the notifier, whose callback
 * onViewChanged binds the title bar, reason text, field texts and front image, then calls loadData
 * to start the request. Callers launch it through intent(context) or intent(fragment).
 */
package com.weldaro.rider.activity.personal;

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

public final class CarFailActivity_ extends CarFailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap();

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> class1)
    {
        return (T)beanMap_.get(class1);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // Swapping in this notifier makes registerViewListener register with it. The previous
        // notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting content fires onViewChanged, so the request starts from inside this call.
        setContentView(R.layout.activity_car_auth_fail);
    }

    private void registerViewListener(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * A view missing from the layout leaves its field null. loadData dereferences titleBar, so the
     * layout must contain title_bar.
     */
    public void onViewChanged(HasViews hasviews)
    {
        titleBar = (TitleBar)hasviews.internalFindViewById(R.id.title_bar);
        reasonText = (TextView)hasviews.internalFindViewById(R.id.dwd_auth_status_reason_view);
        carNumberText = (TextView)hasviews.internalFindViewById(R.id.car_number_edit_view);
        carOwnerText = (TextView)hasviews.internalFindViewById(R.id.car_owner_edit_view);
        carTypeText = (TextView)hasviews.internalFindViewById(R.id.car_model_edit_view);
        registerDateText = (TextView)hasviews.internalFindViewById(R.id.car_registe_edit_view);
        frontImageView = (ImageView)hasviews.internalFindViewById(R.id.dwd_identity_card2_img_view);
        // This runs after every setContentView, so each content change sends a new request and can
        // add more reason views.
        loadData();
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beanMap_.put(class1, t);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        /**
         * Launches through the fragment first, then through an Activity context with the request
         * code and lastOptions. Any other context gets startActivity and no result.
         */
        public PostActivityStarter startForResult(int i)
        {
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, i);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, CarFailActivity_.class);
        }

        /**
         * The fragment's activity supplies the context, and the fragment itself is kept for
         * startForResult.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), CarFailActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
