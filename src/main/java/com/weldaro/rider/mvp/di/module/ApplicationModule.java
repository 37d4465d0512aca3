/*
 * A module that exposes the one DwdRiderApplication it is built with, both as that type and as a
 * Context marked @ApplicationContext.
 */
package com.weldaro.rider.mvp.di.module;

import android.content.Context;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.mvp.di.anno.ApplicationScoped;
import com.weldaro.rider.mvp.di.anno.Qualifier.ApplicationContext;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

/**
 * Application模块，提供了一些全局使用的单例类
 */
@Module
public class ApplicationModule {

    private static final String TAG = "ApplicationModule";

    private final DwdRiderApplication baseApplication;

    @Inject
    public ApplicationModule(DwdRiderApplication baseApplication) {
        this.baseApplication = baseApplication;
    }

    @Provides
    @ApplicationScoped
    @ApplicationContext
    Context provideContext() {
        return baseApplication;
    }

    @Provides
    @ApplicationScoped
    DwdRiderApplication provideApplication() {
        return baseApplication;
    }
}
