/*
 * Subclass that hooks OrderCanNotCanceledActivity into the AndroidAnnotations view framework.
 * onCreate installs its own notifier while the parent onCreate runs, then sets the
 * dwd_can_not_canceled layout. Each setContentView override notifies listeners, so onViewChanged
 * calls initViews once the views exist. IntentBuilder starts the screen from a Context, a platform
 * Fragment or a support Fragment.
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

import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderCanNotCanceledActivity_
    extends OrderCanNotCanceledActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It holds the listener registered during onCreate and fires it from
     * every setContentView.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so registerViewListener adds this
        // activity to viewChangeNotifier. The previous notifier is restored afterwards, so
        // registrations by other classes are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so initViews runs only once BaseActivity has
        // finished its own onCreate.
        setContentView(R.layout.dwd_can_not_canceled);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    public static OrderCanNotCanceledActivity_ .IntentBuilder intent(Context context) {
        return new OrderCanNotCanceledActivity_ .IntentBuilder(context);
    }

    public static OrderCanNotCanceledActivity_ .IntentBuilder intent(Fragment fragment) {
        return new OrderCanNotCanceledActivity_ .IntentBuilder(fragment);
    }

    public static OrderCanNotCanceledActivity_ .IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderCanNotCanceledActivity_ .IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5 the platform did not route the back key to onBackPressed, so it is mapped
        // here. Checking for a repeat count of 0 means a held key fires only once.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the real view, or a
        // ClassCastException occurs where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<OrderCanNotCanceledActivity_ .IntentBuilder>
    {

        /**
         * At most one of these two fields is set, by the constructor used. startForResult checks
         * them to choose who launches the activity.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, OrderCanNotCanceledActivity_ .class);
        }

        public IntentBuilder(Fragment fragment) {
            // getActivity must not be null, so the fragment must already be attached.
            super(fragment.getActivity(), OrderCanNotCanceledActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), OrderCanNotCanceledActivity_ .class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is the support fragment, then the platform fragment, then the context. A
            // fragment launch sends the result to that fragment, and the support path never passes
            // lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overloads that take an options bundle exist only from Jelly Bean onward,
                    // so older platforms drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A Context that is not an Activity cannot receive a result, so the
                        // request code is ignored on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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

}
