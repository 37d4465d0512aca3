/*
 * Extends PersonalInfoActivity with the view binding, bean registry and launch builder that
 * AndroidAnnotations generates. onCreate swaps in this instance's notifier, registers the activity
 * as a view-change listener and loads a hint string before the parent's onCreate, then restores
 * the previous notifier and inflates the layout. Each setContentView variant fires the notifier,
 * which calls onViewChanged. That method looks up the parent's view fields, sends clicks on the
 * tappable rows to the parent's onClick, and finally calls setupViews. updateIncomeAndOrderCount
 * is rerouted to the main thread, and IntentBuilder_ starts this screen from a Context or a
 * Fragment.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.HorizontalProgressView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ObservableScrollView;
import com.weldaro.rider.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalInfoActivity_ extends PersonalInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Only listeners registered while it is swapped in during onCreate get
     * onViewChanged calls when content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class. putBean replaces an entry with the same key, and getBean returns
     * null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public PersonalInfoActivity_()
    {
    }

    /**
     * Builds an intent that opens this subclass rather than the parent, so the generated binding
     * runs.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    /**
     * With the fragment-based builder, startForResult delivers the result to that fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * Runs before super.onCreate, so the listener and the hint string are ready before the
     * parent's setup and before the first setContentView fires.
     */
    private void init_(Bundle bundle)
    {
        Resources resources = getResources();
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notVerifiedHint = resources.getString(R.string.dwd_grab_acount_no_auth_title);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier that was current, so it can be put back after the
        // parent's onCreate. Without the swap, init_ would register this activity on a different
        // notifier and onViewChanged would never be called.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Inflating goes through the overridden setContentView, which binds views and calls
        // setupViews. Any view field read in the parent's onCreate is therefore still null.
        setContentView(R.layout.activity_personal_info);
    }

    // Runs the parent's update on the UI thread
    @Override
    void updateIncomeAndOrderCount(final String daily, final int count)
    {
        // The arguments are final so the Runnable can capture them, and the task is queued with no
        // delay. The call reaches the parent through PersonalInfoActivity_.super, because calling
        // the method itself would loop back into this override.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                PersonalInfoActivity_.super.updateIncomeAndOrderCount(daily, count);
            }
        }, 0L);
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        // The cast is unchecked, so a value stored under the wrong class only fails where the
        // caller uses it.
        return (T)beans_.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lets the notifier look up views through this activity. The cast is unchecked, so a view
        // of the wrong type fails with ClassCastException at its assignment in onViewChanged.
        return (T)findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Each lookup returns null when the layout lacks that id. The field is still assigned, and
        // the listeners below are attached only to non-null views.
        nameText = (TextView)hasviews.internalFindViewById(R.id.dwd_personal_name_view);
        verifyActionText = (TextView)hasviews.internalFindViewById(R.id.dwd_verify_status_view);
        orderCountText = (TextView)hasviews.internalFindViewById(R.id.dwd_completed_order_count_view);
        incomeText = (TextView)hasviews.internalFindViewById(R.id.dwd_total_income_view);
        orderCeilingText = (TextView)hasviews.internalFindViewById(R.id.dwd_accept_limit);
        verifiedSection = hasviews.internalFindViewById(R.id.dwd_delivery_capacity);
        equipmentLayout = hasviews.internalFindViewById(R.id.dwd_my_equipment);
        verifiedSectionTwo = hasviews.internalFindViewById(R.id.dwd_evaluation_record);
        verifiedSectionThree = hasviews.internalFindViewById(R.id.dwd_rule_center);
        equipmentText = (TextView)hasviews.internalFindViewById(R.id.dwd_equipment_text);
        levelBanner = hasviews.internalFindViewById(R.id.dwd_level_layout);
        levelIcon = (ImageView)hasviews.internalFindViewById(R.id.dwd_level_icon_view);
        levelText = (TextView)hasviews.internalFindViewById(R.id.dwd_level_text_view);
        privilegeCountText = (TextView)hasviews.internalFindViewById(R.id.dwd_privilege_number_view);
        activePointsText = (TextView)hasviews.internalFindViewById(R.id.dwd_active_number_view);
        activeProgress = (HorizontalProgressView)hasviews.internalFindViewById(R.id.dwd_active_number_bar);
        servicePointsText = (TextView)hasviews.internalFindViewById(R.id.dwd_service_number_view);
        serviceProgress = (HorizontalProgressView)hasviews.internalFindViewById(R.id.dwd_service_number_bar);
        headerLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.dwd_top_layout);
        contentLayout = (LinearLayout)hasviews.internalFindViewById(R.id.dwd_income_layout);
        onlineDurationText = (TextView)hasviews.internalFindViewById(R.id.dwd_today_online_duration);
        onlineDurationLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.dwd_today_online_duration_layout);
        titleBarBackground = hasviews.internalFindViewById(R.id.dwd_title_layout);
        scrollView = (ObservableScrollView)hasviews.internalFindViewById(R.id.scroll_view);
        healthCardText = (TextView)hasviews.internalFindViewById(R.id.dwd_capacity_text);
        newComerBadge = (TextView)hasviews.internalFindViewById(R.id.dwd_rider_newer_view);
        chestView = (TextView)hasviews.internalFindViewById(R.id.dwd_chest_view);
        superRiderStatusText = (TextView)hasviews.internalFindViewById(R.id.dwd_super_view);
        superRiderVerifyView = (TextView)hasviews.internalFindViewById(R.id.dwd_super_rider_verify_view);
        safeguardLayout = hasviews.internalFindViewById(R.id.dwd_my_safeguard);
        orangeCampLayout = hasviews.internalFindViewById(R.id.dwd_new_orange_camp);
        // These seven views are needed only for listener wiring, so they stay local instead of
        // becoming fields.
        final View backButton = hasviews.internalFindViewById(R.id.dwd_back_button);
        final View dwdTotalIncomeLayout = hasviews.internalFindViewById(R.id.dwd_total_income_layout);
        final View dwdCompletedOrderCountLayout = hasviews.internalFindViewById(R.id.dwd_completed_order_count_layout);
        final View dwdAcceptLimitLayout = hasviews.internalFindViewById(R.id.dwd_accept_limit_layout);
        final View dwdOfficialAccount = hasviews.internalFindViewById(R.id.dwd_official_account);
        final View dwdMyIntegralCapacity = hasviews.internalFindViewById(R.id.dwd_my_integral_capacity);
        final View dwdSuperRiderLayout = hasviews.internalFindViewById(R.id.dwd_super_rider_layout);
        // Every tappable view forwards to the inherited onClick with itself as the argument, so
        // the parent tells the rows apart by the view it receives.
        if(backButton != null)
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(dwdTotalIncomeLayout != null)
            dwdTotalIncomeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(dwdCompletedOrderCountLayout != null)
            dwdCompletedOrderCountLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(dwdAcceptLimitLayout != null)
            dwdAcceptLimitLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(verifiedSection != null)
            verifiedSection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(dwdOfficialAccount != null)
            dwdOfficialAccount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(dwdMyIntegralCapacity != null)
            dwdMyIntegralCapacity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        // From here on, the listener targets are fields bound earlier in this method, so the
        // parent can also change their content.
        if(onlineDurationLayout != null)
            onlineDurationLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(equipmentLayout != null)
            equipmentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(verifiedSectionTwo != null)
            verifiedSectionTwo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(verifiedSectionThree != null)
            verifiedSectionThree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(chestView != null)
            chestView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(dwdSuperRiderLayout != null)
            dwdSuperRiderLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(safeguardLayout != null)
            safeguardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(orangeCampLayout != null)
            orangeCampLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(levelBanner != null)
            levelBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        if(verifyActionText != null)
            verifyActionText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PersonalInfoActivity_.this.onClick(view);
                }
            });
        // Called last, after all fields and listeners are in place. Each setContentView variant
        // leads here, so setting new content rebinds the views, attaches new listeners and runs
        // setupViews again.
        setupViews();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Calls onViewChanged on the registered listener, which is this activity. The other two
        // overloads do the same, so every way of setting content binds the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    /**
     * Builds the launch intent for this screen. The inherited builder holds the context, the
     * intent and the last options used in startForResult.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a Fragment; in that case startForResult
         * routes the result to that fragment.
         */
        private Fragment fragment_;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Picks the launcher in this order: the fragment if present, then an activity context
            // with the request code and options. Any other context gets a plain startActivity,
            // which drops the request code and options, so no result comes back.
            if(fragment_ != null)
                fragment_.startActivityForResult(intent, i);
            else
            if((context instanceof Activity))
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context1)
        {
            super(context1, PersonalInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), PersonalInfoActivity_.class);
            fragment_ = fragment;
        }
    }

}
