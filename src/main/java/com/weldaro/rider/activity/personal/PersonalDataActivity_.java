/*
 * Concrete activity class for PersonalDataActivity: it loads the title string, installs the layout
 * and, once the layout is set, looks up every annotated view and calls initViews. onCreate
 * temporarily swaps in this instance's OnViewChangedNotifier so that init_ registers this activity
 * as its listener, restores the previous notifier, then calls setContentView. Each setContentView
 * overload notifies the listener, which runs onViewChanged. IntentBuilder builds a launch intent
 * and starts it from a support fragment, a platform fragment, an activity or a plain context.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalDataActivity_ extends PersonalDataActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must bracket init_ so registerOnViewChangedListener attaches this
        // activity to its own notifier rather than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so the view fields and
        // initViews are ready only from this point on.
        setContentView(R.layout.dwd_personal_data);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the title field declared in the superclass before any view work runs.
        title = (getResources().getString(R.string.dwd_personal_data));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the layout rebinds the fields and
        // calls initViews again.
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

    public static PersonalDataActivity_.IntentBuilder intentBuilder(Context context) {
        return new PersonalDataActivity_.IntentBuilder(context);
    }

    public static PersonalDataActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new PersonalDataActivity_.IntentBuilder(fragment);
    }

    public static PersonalDataActivity_.IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PersonalDataActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the first press of the back key is routed to onBackPressed; the
        // key is still passed to the superclass afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The type T is fixed by the assignment target; no check is made here.
        return ((T) findViewById(id));
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each annotated field by id before calling initViews, which uses all of them,
        // titleBar first.
        modifyNameTabView = hasViews.internalFindViewById(R.id.dwd_modify_name_tab_view);
        phoneText = (TextView) hasViews.internalFindViewById(R.id.dwd_my_phone_text);
        districtTabView = hasViews.internalFindViewById(R.id.dwd_my_district_tab_view);
        levelTabView = hasViews.internalFindViewById(R.id.dwd_my_level_tab_view);
        phoneTabView = hasViews.internalFindViewById(R.id.dwd_my_phone_tab_view);
        districtText = (TextView) hasViews.internalFindViewById(R.id.dwd_my_district_text);
        authenticationTipsView = hasViews.internalFindViewById(R.id.dwd_modify_authentication_tips_view);
        titleBar = (TitleBar) hasViews.internalFindViewById(R.id.action_bar);
        levelText = (TextView) hasViews.internalFindViewById(R.id.dwd_my_level_text);
        initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<PersonalDataActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PersonalDataActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PersonalDataActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalDataActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is the support fragment, then the platform fragment, then an
            // Activity context; a non-Activity context can only call startActivity, so requestCode
            // is not used there.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // lastOptions is passed only on Jelly Bean or later, where the overloads that
                    // take options exist.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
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
