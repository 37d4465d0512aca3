/*
 * Wraps the call-history photo preview so its image, tip, send, retake and close views are bound
 * before the parent's setupViews runs. Extras are read in the parent's onCreate, which finishes
 * before the layout is set, so setupViews already sees imagePath and the texts. No example view is
 * bound, so exampleButton stays null and its result is never offered. The nested builder launches
 * this class from a context or a support fragment.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views of ShowCallHistoryActivity. Start this class, not the parent, or
 * ticketImage and the buttons stay null.
 */
public final class ShowCallHistoryActivity_
        extends ShowCallHistoryActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap precedes registration, since listeners join whichever notifier is
        // current; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and runs setupViews.
        setContentView(R.layout.dwd_show_call_history);
    }

    @Override
    public <T
            extends View>T internalFindViewById(int id) {
        // Unchecked cast; for retakeButton and closeButton T is inferred as View, so any view type
        // is accepted there.
        return ((T) findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Each form notifies, so replacing the content again rebinds the views and reruns
        // setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShowCallHistoryActivity_.IntentBuilder_ intent(Context context) {
        return new ShowCallHistoryActivity_.IntentBuilder_(context);
    }

    public static ShowCallHistoryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShowCallHistoryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ticketImage = ((ImageView) hasViews.internalFindViewById(R.id.dwd_show_call_history_image_view));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.dwd_show_call_history_tip_view));
        uploadButton = ((TextView) hasViews.internalFindViewById(R.id.dwd_show_call_history_upload_view));
        retakeButton = hasViews.internalFindViewById(R.id.dwd_show_call_history_retake_view);
        // exampleButton is not bound here, and the null checks in setupViews skip it.
        closeButton = hasViews.internalFindViewById(R.id.dwd_show_call_history_close_view);
        setupViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ShowCallHistoryActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ShowCallHistoryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The attached fragment's activity is the context; the fragment is kept so the result
            // goes back to it.
            super(fragment.getActivity(), ShowCallHistoryActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result returns to that fragment. With an Activity context,
            // ActivityCompat forwards lastOptions. A non-Activity context gets a plain start and
            // no result, so a caller waiting for 10029 to 10031 would not hear back.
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
            // The returned starter is bound to the context so a transition can follow the start.
            return new PostActivityStarter(context);
        }

    }

}
