/*
 * Supplies the per-screen bindings for ActivityComponent: the BaseActivity given to the
 * constructor, served both as itself and as the @ActivityContext Context, a fresh
 * CompositeDisposable, and four qualified Strings read from the DwdRiderApplication singleton.
 */
package com.weldaro.rider.mvp.di.module;

import android.content.Context;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.mvp.di.anno.ActivityScoped;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.di.anno.Qualifier.CityId;
import com.weldaro.rider.mvp.di.anno.Qualifier.RiderId;
import com.weldaro.rider.mvp.di.anno.Qualifier.RiderName;
import com.weldaro.rider.mvp.di.anno.Qualifier.Token;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

@dagger.Module
public class ActivityModule {
    private static final String TAG = "ActivityModule";
    private BaseActivity mActivity;

    /**
     * The activity is held for the module's lifetime and returned as both Context and
     * BaseActivity.
     */
    public ActivityModule(BaseActivity activity) {
        mActivity = activity;
    }

    @Provides
    @ActivityScoped
    @ActivityContext
    Context provideContext() {
        return mActivity;
    }

    @Provides
    @ActivityScoped
    BaseActivity provideActivity() {
        return mActivity;
    }

    /**
     * Unscoped, so every injection point gets a new CompositeDisposable rather than one shared per
     * screen.
     */
    @Provides
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    /**
     * Scoped, so the id is read once per component on first use; later changes in the application
     * are not seen by that component.
     */
    @Provides
    @ActivityScoped
    @RiderId
    String provideRiderId() {
        return DwdRiderApplication.getInstance().getRiderId();
    }

    @Provides
    @ActivityScoped
    @CityId
    String provideCityId() {
        return DwdRiderApplication.getInstance().getCityId();
    }

    @Provides
    @ActivityScoped
    @Token
    String provideToken() {
        return DwdRiderApplication.getInstance().getToken();
    }


    @Provides
    @ActivityScoped
    @RiderName
    String provideRiderName() {
        return DwdRiderApplication.getInstance().getRiderName();
    }
}
