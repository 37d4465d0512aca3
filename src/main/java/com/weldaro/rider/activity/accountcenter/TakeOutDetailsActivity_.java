/*
 * Shows one withdrawal's details and binds its views to the fields of TakeOutDetailsActivity.
 * onCreate makes a private notifier current, registers this activity with it and loads the title
 * string, then runs the base onCreate, restores the previous notifier and inflates the layout.
 * That inflation fires onViewChanged, which looks up each view and then calls setupViews.
 * showDetails is rerouted so the base rendering runs on the UI thread. IntentBuilder_ starts this
 * screen from a Context or a Fragment.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.WithdrawalDetails;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakeOutDetailsActivity_ extends com.weldaro.rider.activity.accountcenter.TakeOutDetailsActivity implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration in init_ and is notified after each setContentView
     * overload, which then calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap< Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped only for init_ and the base onCreate, so
        // registerOnViewChangedListener in init_ attaches to this activity's own notifier;
        // restoring previousNotifier afterwards leaves the shared slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means view binding and setupViews come only after the
        // base class has finished its own onCreate.
        setContentView(R.layout.dwd_take_out_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails where the result is cast
        // or used.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate, so the title is already set when the base class and
        // setupViews run.
        title = resources_.getString(R.string.dwd_take_out_details_title);
    }

    /**
     * Each overload notifies after the content is set, so onViewChanged rebinds every field to the
     * new view tree.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put; putBean replaces any earlier bean stored
        // under the same class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the current layout leaves its field null; setupViews is called last so
        // it sees every field assigned.
        dwdTakeoutDetailsOperationsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.dwd_take_out_operations_layout));
        actionBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        dwdTakeoutDetailsAmountText = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_money_view));
        dwdTakeoutDetailsStatusText = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_status_view));
        dwdTakeoutDetailsBankcardText = ((TextView) hasViews.internalFindViewById(R.id.dwd_account_view));
        dwdTakeoutDetailsContentView = (hasViews.internalFindViewById(R.id.dwd_take_out_details_layout));
        fservLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.dwd_take_out_money_tab_view));
        fservAmount = ((TextView) hasViews.internalFindViewById(R.id.dwd_take_out_money_fee_view));
        setupViews();
    }

    @Override
    void showDetails(final WithdrawalDetails data) {
        // Queues the base showDetails on the UI thread with zero delay, so a caller on another
        // thread can hand over the data; data is captured as a final for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TakeOutDetailsActivity_.super.showDetails(data);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TakeOutDetailsActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null, the started activity's result goes
         * to this fragment.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TakeOutDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TakeOutDetailsActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority so its onActivityResult gets the result; otherwise an
            // Activity context starts for result with the builder's last options, and any other
            // Context can only start the activity plainly, dropping requestCode.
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
