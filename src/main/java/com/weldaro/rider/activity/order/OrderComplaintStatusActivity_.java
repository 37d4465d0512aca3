/*
 * Wraps the complaint-status screen so its list view is bound before the parent's setup runs.
 * onCreate routes listener registration to this instance's notifier, lets the parent create, and
 * then sets the layout. Each setContentView form notifies that notifier, whose onViewChanged binds
 * listView and calls initView. The nested builder starts this class, with or without a result.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.weldaro.rider.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views of OrderComplaintStatusActivity. Start this class, not the parent, or
 * listView and the views that initView looks up stay null.
 */
public final class OrderComplaintStatusActivity_
        extends OrderComplaintStatusActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must come before registration, since registerOnViewChangedListener
        // adds the listener to whichever notifier is current. Restoring the previous one after
        // super.onCreate leaves the shared static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and runs initView.
        setContentView(R.layout.dwd_order_complaint_status);
    }

    @Override
    public <T
            extends View>T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a mismatched view type fails with
        // ClassCastException where the result is assigned or cast.
        return ((T) findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds: calling setContentView again looks the views up anew and
        // runs initView a second time.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderComplaintStatusActivity_.IntentBuilder_ intent(Context context) {
        return new OrderComplaintStatusActivity_.IntentBuilder_(context);
    }

    public static OrderComplaintStatusActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OrderComplaintStatusActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.dwd_complaint_detail_list_view));
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OrderComplaintStatusActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OrderComplaintStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), OrderComplaintStatusActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment route delivers the result to the fragment's onActivityResult. An Activity
            // context uses ActivityCompat with any options set on the builder. Any other context
            // can't receive a result, so requestCode is dropped and a plain start is made.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
