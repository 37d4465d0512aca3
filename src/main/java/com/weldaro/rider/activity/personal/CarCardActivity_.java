/*
 * Extends CarCardActivity with view binding, click wiring, a per-activity bean map and an intent
 * builder that launches this class. onCreate makes this activity's OnViewChangedNotifier the
 * current one while the parent's onCreate runs, then inflates activity_car_card. Each
 * setContentView override fires that notifier, and its callback onViewChanged does three things in
 * order: it looks up every view field, attaches listeners that all forward to the inherited
 * onClick, and finally calls initView. Callers start the screen with intent(context) or
 * intent(fragment), then call start or startForResult on the returned builder.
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

public final class CarCardActivity_ extends CarCardActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity. Every setContentView variant fires it, so onViewChanged rebinds
     * views after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by class. There is one entry per class, so a second putBean
     * for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap();

    /**
     * The builder targets CarCardActivity_ rather than the parent class, so the view binding in
     * this class runs when the screen opens.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * Launching through a support Fragment lets startForResult deliver the result to that
     * fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * Returns null when nothing was put for the class. The cast is unchecked, so a stored value of
     * another type fails only at the caller's assignment.
     */
    public <T> T getBean(Class<T> class1)
    {
        return (T)beanMap_.get(class1);
    }

    /**
     * The cast is unchecked. If the view at this id is not the type the caller assigns it to, a
     * ClassCastException occurs at that assignment; a missing id gives null.
     */
    public <T extends android.view.View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // replaceNotifier installs onViewChangedNotifier_ as the current notifier and returns the
        // previous one, so the registration in registerViewListener lands on this activity's
        // notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(bundle);
        // super.onCreate runs before any content is set, so the view fields are still unbound
        // there.
        super.onCreate(bundle);
        // Putting the previous notifier back keeps later registrations from attaching to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout triggers notifyViewChanged, which runs onViewChanged. Views are only
        // usable after this line.
        setContentView(R.layout.activity_car_card);
    }

    /**
     * The bundle is not used. Registration goes to whichever notifier is current, and onCreate has
     * made that this activity's own.
     */
    private void registerViewListener(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs after each setContentView. A field stays null when the current layout lacks its id, and
     * each listener is attached only if its view was found.
     */
    public void onViewChanged(HasViews hasviews)
    {
        titleBar = (TitleBar)hasviews.internalFindViewById(R.id.action_bar);
        frontPlaceholder = hasviews.internalFindViewById(R.id.dwd_car_card1_default_img_view);
        frontImage = (ImageView)hasviews.internalFindViewById(R.id.dwd_car_card1_img_view);
        viceCardPlaceholder = hasviews.internalFindViewById(R.id.dwd_vice_car_card1_default_img_view);
        viceCardImage = (ImageView)hasviews.internalFindViewById(R.id.dwd_vice_car_card1_img_view);
        headPlaceholder = hasviews.internalFindViewById(R.id.dwd_car_head_img_layout);
        headImage = (ImageView)hasviews.internalFindViewById(R.id.dwd_car_head_img_view);
        roundPhotoView = (RoundImageView)hasviews.internalFindViewById(R.id.dwd_car_card_view);
        submitButton = (TextView)hasviews.internalFindViewById(R.id.dwd_auth_submit);
        plateNumberInput = (EditText)hasviews.internalFindViewById(R.id.dwd_car_number);
        ownerNameInput = (EditText)hasviews.internalFindViewById(R.id.dwd_car_owner);
        carTypeInput = (EditText)hasviews.internalFindViewById(R.id.dwd_car_model);
        carCategoryText = (TextView)hasviews.internalFindViewById(R.id.dwd_car_type);
        registerDateText = (TextView)hasviews.internalFindViewById(R.id.dwd_register_date);
        carTypeChooser = (TextView)hasviews.internalFindViewById(R.id.dwd_car_type_choose);
        registerDateChooser = (TextView)hasviews.internalFindViewById(R.id.dwd_register_date_choose);
        // These two views get click listeners but are not kept in fields.
        View view = hasviews.internalFindViewById(R.id.dwd_vice_car_card_view);
        View view1 = hasviews.internalFindViewById(R.id.dwd_car_head_view);
        // Every listener passes the clicked view to the inherited onClick, which must tell targets
        // apart by the view it receives.
        if(frontImage != null)
            frontImage.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(frontPlaceholder != null)
            frontPlaceholder.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(carTypeChooser != null)
            carTypeChooser.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(registerDateChooser != null)
            registerDateChooser.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(registerDateText != null)
            registerDateText.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(carCategoryText != null)
            carCategoryText.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(roundPhotoView != null)
            roundPhotoView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(submitButton != null)
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(viceCardPlaceholder != null)
            viceCardPlaceholder.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(viceCardImage != null)
            viceCardImage.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(headPlaceholder != null)
            headPlaceholder.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        if(headImage != null)
            headImage.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    CarCardActivity_.this.onClick(view);
                }

            });
        // The cast needs the view with id dwd_car_card1_default_img_view to be a LinearLayout, or
        // to be absent so that null passes through; any other view type throws here.
        linearLayout = (LinearLayout)frontPlaceholder;
        // initView runs last, after every field is bound and every listener is attached.
        initView();
    }

    /**
     * Every variant notifies after the parent sets content. Replacing the layout therefore rebinds
     * the fields, reattaches the listeners and calls initView again.
     */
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

    /**
     * Stores t under its class key. A null t is kept as a value, which getBean cannot tell apart
     * from an absent key.
     */
    public <T> void putBean(Class<T> class1, T t)
    {
        beanMap_.put(class1, t);
    }

    /**
     * Its intent targets CarCardActivity_. Extras and options are set through the inherited
     * ActivityIntentBuilder methods.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When present, it takes priority in startForResult.
         */
        private Fragment fragmentSupport_;

        /**
         * Picks the launcher in this order: the fragment; then an Activity context, using request
         * code i and any lastOptions; otherwise a plain startActivity that drops i. A non-Activity
         * context, such as an application context, therefore gets no result back.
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
            super(context, CarCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's host activity becomes the context, so the fragment should be attached
            // when this runs.
            super(fragment.getActivity(), CarCardActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
