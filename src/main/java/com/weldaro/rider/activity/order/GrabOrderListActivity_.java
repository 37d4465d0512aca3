/*
 * Binds the annotated GrabOrderListActivity to the platform. After any setContentView it looks up
 * each view by id, assigns the fields and calls setupViews. It reroutes showOrderResult,
 * finishRefresh and setLoadMoreEnabled through a main-looper Handler, so executor callbacks may
 * call them from any thread. In onCreate the view notifier is swapped in around the parent's
 * onCreate, and setContentView runs last, so the data the parent reads is ready before setupViews.
 * IntentBuilder_ starts this activity from a context, a framework fragment or a support fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.model.GrabOrderListResult;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrabOrderListActivity_
        extends GrabOrderListActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current during init_ and super.onCreate, so the listener
        // registration in init_ goes to it; the notifier that was current before is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the DataHolder result and the intent extras are already
        // read when onViewChanged calls setupViews.
        setContentView(R.layout.dwd_grab_order_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Fills mapRefer from resources before any view exists.
        mapRefer = resources_.getString(R.string.dwd_map_refer);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so after each call the fields are rebound and
        // setupViews runs again.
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

    private static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    private static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the first back-key press calls onBackPressed directly; the key is
        // still passed to super afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong view type only fails where the result is assigned
        // to a concrete type.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_search_grab_order_edit));
        shopAddressIconView = hasViews.internalFindViewById(R.id.dwd_shop_address_icon_view);
        clearView = hasViews.internalFindViewById(R.id.dwd_edit_clear_view);
        cityOrderHeaderView = ((TextView) hasViews.internalFindViewById(R.id.dwd_grab_city_order_header_view));
        hasOrderCountView = ((TextView) hasViews.internalFindViewById(R.id.dwd_has_order_count_view));
        searchLayout = hasViews.internalFindViewById(R.id.dwd_grab_search_layout);
        residentTimeView = ((TextView) hasViews.internalFindViewById(R.id.dwd_resident_time_view));
        refreshButton = ((Button) hasViews.internalFindViewById(R.id.dwd_grab_refresh_btn));
        shopAddressView = ((TextView) hasViews.internalFindViewById(R.id.dwd_shop_address_view));
        residentListHeaderLayout = hasViews.internalFindViewById(R.id.dwd_grab_resident_list_header_layout);
        tipsLayout = hasViews.internalFindViewById(R.id.dwd_grab_list_tips_layout);
        orderListView = ((ListView) hasViews.internalFindViewById(R.id.dwd_grab_order_list));
        shopNameView = ((TextView) hasViews.internalFindViewById(R.id.dwd_shop_name_view));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.action_bar));
        pullRefreshView = ((PullRefreshView) hasViews.internalFindViewById(R.id.dwd_grab_order_list_pull_refresh_view));
        // Comes after all the assignments above, since setupViews uses titleBar, searchEdit,
        // pullRefreshView and the other bound views.
        setupViews();
    }

    @Override
    public void showOrderResult(final GrabOrderListResult result, final int currentIndex) {
        // Posting always defers, even on the main thread, so the call made during setup runs after
        // setupViews returns; result and index are captured as finals.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GrabOrderListActivity_.super.showOrderResult(result, currentIndex);
            }
        });
    }

    @Override
    public void finishRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GrabOrderListActivity_.super.finishRefresh();
            }
        });
    }

    @Override
    public void setLoadMoreEnabled(final boolean b) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GrabOrderListActivity_.super.setLoadMoreEnabled(b);
            }
        });
    }

    /**
     * Initialised with the other instance fields before onCreate, so it exists when setupViews
     * first posts through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GrabOrderListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, GrabOrderListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GrabOrderListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GrabOrderListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, then an activity
            // context; a plain context ignores requestCode and uses startActivity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
