package com.alipay.mobile.nebula.framework.utils;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * Keeps the one page that the test cases send their JSAPI events from. It has no web view: its
 * bridge only carries results back to the case's bridge context. A new activity gets a new page.
 */
public class XLtestH5ServiceWorkerPageManager {

    private static XLtestH5ServiceWorkerPageManager.ServiceWorkerPage sPage;

    public static synchronized H5Page getInstance(Activity activity) {
        if (sPage == null || sPage.activity != activity) {
            sPage = new ServiceWorkerPage(activity);
        }
        return sPage;
    }

    private static class ServiceWorkerPage implements H5Page {
        private final Activity activity;
        private final H5Bridge bridge = new H5Bridge() {
        };

        ServiceWorkerPage(Activity activity) {
            this.activity = activity;
        }

        @Override
        public H5Context getContext() {
            return new H5Context() {
                @Override
                public Context getContext() {
                    return activity;
                }
            };
        }

        @Override
        public H5Bridge getBridge() {
            return bridge;
        }
    }
}
