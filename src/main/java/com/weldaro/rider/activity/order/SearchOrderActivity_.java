/*
 * Subclass of SearchOrderActivity that carries out its AndroidAnnotations annotations. onCreate
 * registers this object as a view-change listener, runs the parent onCreate, which reads the
 * intent extras, and then sets the layout. Each setContentView variant notifies onViewChanged,
 * which looks up listView, tipsView, searchEdit and clearView by id and then calls setupViews. The
 * three @UiThread methods are overridden to post their parent's body to a main-looper Handler.
 * IntentBuilder starts the screen from a context, a platform fragment or a support fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.weldaro.rider.R;
import com.weldaro.rider.model.OrderSelectListResult;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchOrderActivity_
        extends SearchOrderActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so init_ registers this object with its own notifier, and
        // the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Coming after super.onCreate, this ensures shopId and dispatched are set before
        // setupViews runs through the notification.
        setContentView(R.layout.dwd_order_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds the views and runs setupViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchOrderActivity_.IntentBuilder intent(Context context) {
        return new SearchOrderActivity_.IntentBuilder(context);
    }

    public static SearchOrderActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new SearchOrderActivity_.IntentBuilder(fragment);
    }

    public static SearchOrderActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchOrderActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the first Back press (repeat count 0) calls onBackPressed here, and
        // the event still goes on to super.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type throws ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_order_select_list_view));
        tipsView = hasViews.internalFindViewById(R.id.dwd_search_tips_view);
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.dwd_search_edit));
        clearView = hasViews.internalFindViewById(R.id.dwd_edit_clear_view);
        setupViews();
    }

    @Override
    public void showSearchResult(final OrderSelectListResult result) {
        // Posts even when already on the main thread, so the result is shown after the current
        // message finishes, not during this call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchOrderActivity_.super.showSearchResult(result);
            }
        });
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SearchOrderActivity_.class);
        }

        /**
         * The fragment's activity is read when the builder is built and serves as the context.
         */
        public IntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), SearchOrderActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SearchOrderActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context,
         * passing lastOptions only on Jelly Bean and later. A plain Context falls back to
         * startActivity, so requestCode is ignored and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity)(context));
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void updateGrabState(final String orderId, final boolean notInCancelState, final Boolean isCanceling) {
        // Like showSearchResult, the row update always runs later on the main thread, so it can
        // come after the row has been scrolled away and its tags reused.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchOrderActivity_.super.updateGrabState(orderId, notInCancelState, isCanceling);
            }
        });
    }

    @Override
    public void setLoading(final boolean loading) {
        // The adapter's loading flag is likewise set later on the main thread, after setupViews
        // returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SearchOrderActivity_.super.setLoading(loading);
            }
        });
    }

}
