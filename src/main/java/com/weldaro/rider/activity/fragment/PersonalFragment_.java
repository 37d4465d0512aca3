/*
 * Subclass of PersonalFragment that wires the rider profile screen and moves some updates onto the
 * UI thread. Before the superclass onCreate runs, init_ loads six status strings and registers the
 * fragment for view changes. onViewCreated then drives onViewChanged, which finds the widgets,
 * attaches click forwarding to onClick, and calls initViews. checkCurrentLocation, setValue,
 * refreshMenuView and changeWorkStatus post their superclass bodies to the UI thread. The
 * viewDestroyed_ flag, set false in onCreateView and true in onDestroyView, makes those posted
 * bodies skip when no view exists.
 */
package com.weldaro.rider.activity.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.BottomSlidingPanel;
import com.weldaro.rider.R;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.WorkingAreaResult;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFragment_
        extends PersonalFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Starts true so updates posted before the first onCreateView are dropped. It is volatile
     * because the update methods can be called from any thread and must see the latest lifecycle
     * write.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped so the static registration in init_ reaches this fragment's notifier, then
        // restored to its previous value.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_personal, container, false);
        }
        // Cleared only after contentView_ is assigned, so a posted update never runs against a
        // missing root.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        workingStatusLayout = null;
        scrollLayout = null;
        personalProfileLayout = null;
        slideLayout = null;
        clickArrowView = null;
        menuGridView = null;
        personalNameView = null;
        totalIncomeView = null;
        personalLevelView = null;
        riderStatusView = null;
        workingStatusToggleButton = null;
        riderMobileTextView = null;
        blankLine = null;
        taskCenterView = null;
        newerIconView = null;
        superIconView = null;
        clickArrowLayout = null;
        orderPatternView = null;
        // Set after every field is nulled; tasks already queued but not yet run check this flag
        // and skip the superclass call.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so the strings are ready for the superclass's
        // onCreate. It calls getActivity(), so the fragment must be attached to an activity at
        // this point.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restingStr = resources_.getString(R.string.dwd_rest);
        workingStr = resources_.getString(R.string.dwd_working);
        forbiddenStr = resources_.getString(R.string.dwd_forbindden);
        notAuthStr = resources_.getString(R.string.dwd_grab_acount_no_auth_title);
        authingStr = resources_.getString(R.string.dwd_grab_acount_auth_title);
        authFailedStr = resources_.getString(R.string.dwd_grab_acount_auth_fail_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PersonalFragment_.FragmentBuilder_ builder() {
        return new PersonalFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        Object bean = beans_.get(clazz);
        if (bean == null) {
            return null;
        }
        return ((T) bean);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids absent from the layout; the click wiring below checks for
        // that.
        workingStatusLayout = hasViews.internalFindViewById(R.id.dwd_working_status);
        scrollLayout = hasViews.internalFindViewById(R.id.dwd_scroll_layout);
        personalProfileLayout = hasViews.internalFindViewById(R.id.dwd_profile_layout);
        slideLayout = ((BottomSlidingPanel) hasViews.internalFindViewById(R.id.dwd_slide_layout));
        clickArrowView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_click_arrow));
        menuGridView = ((GridView) hasViews.internalFindViewById(R.id.dwd_menu_gridview));
        personalNameView = ((TextView) hasViews.internalFindViewById(R.id.dwd_personal_name_view));
        totalIncomeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_total_income_view));
        personalLevelView = ((TextView) hasViews.internalFindViewById(R.id.dwd_personal_level_view));
        riderStatusView = ((TextView) hasViews.internalFindViewById(R.id.dwd_rider_status));
        workingStatusToggleButton = ((ToggleButton) hasViews.internalFindViewById(R.id.dwd_working_toggelt_button));
        riderMobileTextView = ((TextView) hasViews.internalFindViewById(R.id.dwd_personal_mobile_view));
        blankLine = hasViews.internalFindViewById(R.id.blank_line);
        taskCenterView = ((TextView) hasViews.internalFindViewById(R.id.dwd_slide_task_center));
        newerIconView = ((TextView) hasViews.internalFindViewById(R.id.person_left_newer_view));
        superIconView = ((ImageView) hasViews.internalFindViewById(R.id.dwd_super_view));
        clickArrowLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_click_arrow_layout));
        orderPatternView = hasViews.internalFindViewById(R.id.dwd_order_pattern);
        // These four views are needed only for click wiring, so they stay locals and onDestroyView
        // has nothing to clear for them.
        View heatMapView = hasViews.internalFindViewById(R.id.dwd_slide_heat_map);
        View accountCenterView = hasViews.internalFindViewById(R.id.dwd_slide_account_center);
        View historyOrderView = hasViews.internalFindViewById(R.id.dwd_slide_history_order);
        View mallView = hasViews.internalFindViewById(R.id.dwd_slide_mall);
        // Eight views forward their clicks to the same onClick, which has to tell the sources
        // apart by the view it receives; a null view is skipped without error.
        if (heatMapView != null) {
            heatMapView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }
        if (accountCenterView != null) {
            accountCenterView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }
        if (historyOrderView != null) {
            historyOrderView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }

        if (mallView != null) {
            mallView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }

        if (taskCenterView != null) {
            taskCenterView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }

        if (clickArrowLayout != null) {
            clickArrowLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }

        if (personalProfileLayout != null) {
            personalProfileLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }

        if (orderPatternView != null) {
            orderPatternView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    PersonalFragment_.this.onClick(view);
                }

            });
        }

        // Called after all fields and listeners are in place.
        initViews();
    }

    @Override
    void checkCurrentLocation(final WorkingAreaResult workingAreaResult, final int status) {
        // The caller returns without waiting; the superclass body runs later through the UI-thread
        // executor with zero delay, and only if the view still exists then. The parameters are
        // final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                if (!viewDestroyed_) {
                    PersonalFragment_.super.checkCurrentLocation(workingAreaResult, status);
                }
            }

        }, 0);
    }

    @Override
    void setValue(final RiderInfo riderInfo) {
        // riderInfo is captured now and applied on the UI thread only while the view is alive.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                if (!viewDestroyed_) {
                    PersonalFragment_.super.setValue(riderInfo);
                }
            }

        }, 0);
    }

    @Override
    public void refreshMenuView() {
        // Same deferral: the menu refresh is dropped if the view was destroyed before the task
        // runs.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                if (!viewDestroyed_) {
                    PersonalFragment_.super.refreshMenuView();
                }
            }

        }, 0);
    }

    @Override
    public void changeWorkStatus() {
        // The work status change is deferred the same way, so calls from a background thread touch
        // widgets only on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                if (!viewDestroyed_) {
                    PersonalFragment_.super.changeWorkStatus();
                }
            }

        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder
    {


        @Override
        public Object build() {
            return createFragment();
        }

        public PersonalFragment createFragment() {
            PersonalFragment_ fragment_ = new PersonalFragment_();
            // Arguments are attached before the fragment is returned, so onCreate can read them.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
