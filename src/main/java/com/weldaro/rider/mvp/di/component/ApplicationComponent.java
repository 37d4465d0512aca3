/*
 * Declares the application-wide Dagger graph built from ApplicationModule; its two provision
 * methods are all that dependent components such as ActivityComponent can read from it.
 */
package com.weldaro.rider.mvp.di.component;

import android.content.Context;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.mvp.di.anno.ApplicationScoped;
import com.weldaro.rider.mvp.di.anno.Qualifier.ApplicationContext;
import com.weldaro.rider.mvp.di.module.ApplicationModule;

import dagger.Component;

/**
 * Description: Application的Component
 * 所有的Activity的Component都依赖于这个Component
 */

@ApplicationScoped
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * DaggerApplicationComponent implements this with an empty body, so calling it sets no fields.
     */
    void inject(DwdRiderApplication application);

    @ApplicationContext
    Context context();

    DwdRiderApplication application();

}
