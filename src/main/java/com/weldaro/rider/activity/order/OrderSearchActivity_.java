/*
 * Subclass of OrderSearchActivity that finds its views once a layout is set and offers builders
 * for starting it. onCreate swaps in this instance's notifier while init_ registers the activity
 * as a view-change listener. After that, each setContentView call runs onViewChanged, which
 * assigns searchEditText, cancelView and clearButton before calling initViews. The nested
 * IntentBuilder_ stores the caller (a context, a platform fragment or a support fragment) and
 * picks which one starts the activity. The static intent methods create that builder.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderSearchActivity_ extends OrderSearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; each setContentView override fires it so views
     * are bound again after a layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced by this one while init_ and the superclass
        // onCreate run, so registrations go to this instance; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last because doing so fires onViewChanged, which needs the listener
        // registered above.
        setContentView(R.layout.activity_order_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static OrderSearchActivity_.IntentBuilder_ intent(Context context) {
        return new OrderSearchActivity_.IntentBuilder_(context);
    }

    public static OrderSearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OrderSearchActivity_.IntentBuilder_(fragment);
    }

    public static OrderSearchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderSearchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5, only the first press of the back key (repeat count 0) goes to onBackPressed
        // and held-down repeats do not; the event is passed to the superclass in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0))) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are filled from layout ids before initViews runs, so initViews can use
        // them; an id missing from the layout leaves its field null.
        this.searchEditText = ((EditText) hasViews.internalFindViewById(R.id.search_order_view));
        this.cancelView = ((TextView) hasViews.internalFindViewById(R.id.cancel_view));
        this.clearButton = ((ImageView) hasViews.internalFindViewById(R.id.search_edit_clear_view));
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderSearchActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), OrderSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context that launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
