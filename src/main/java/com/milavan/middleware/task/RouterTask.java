/*
 * Startup task that initializes the Router singleton from the shared MilavanConfig application.
 */
package com.milavan.middleware.task;

import com.milavan.alphaplussdk.AbsTask;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.sdk.router.Config;
import com.milavan.wireless.sdk.router.Router;

public class RouterTask extends AbsTask {

    public RouterTask(String name, boolean mainThread) {
        super(name, mainThread);
    }

    @Override
    public void run() {
        MilavanConfig config = MilavanConfig.getInstance();
        // Logging and debugging are switched off, and the scheme host is set from the pair "route"
        // and "dwd".
        Router.getInstance().init(new Config()
                .log(false)
                .debugable(false)
                .application(config.getApplication())
                .schemeHost("route", "dwd"));
    }
}
