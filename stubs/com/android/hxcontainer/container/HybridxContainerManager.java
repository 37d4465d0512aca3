// Stand-in for the hybrid container's HybridxContainerManager (com.android.hxcontainer): holds the injector and config
// from init, and the alive containers; container events go out through the injector; a stand-in.
package com.android.hxcontainer.container;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridxContainerManager {
    private static final HybridxContainerManager sInstance = new HybridxContainerManager();
    private final List<IContainer> mAlive = new CopyOnWriteArrayList<>();
    private Object mImageProvider;
    private IContainerInjector mInjector;
    private Config mConfig = new Config.Builder().build();

    public static HybridxContainerManager getInstance() {
        return sInstance;
    }

    public interface IContainerInjector {
        void postEvent(IContainer container, Activity hostActivity, String event, Map<String, Object> data);
    }

    public void init(Object imageProvider, IContainerInjector injector, Config config) {
        mImageProvider = imageProvider;
        mInjector = injector;
        if (config != null) {
            mConfig = config;
        }
    }

    public Object getImageProvider() {
        return mImageProvider;
    }

    public IContainerInjector getInjector() {
        return mInjector;
    }

    public Config getConfig() {
        return mConfig;
    }

    public void addContainer(IContainer container) {
        if (container != null && !mAlive.contains(container)) {
            mAlive.add(container);
        }
    }

    public void removeContainer(IContainer container) {
        mAlive.remove(container);
    }

    public List<IContainer> getAllAliveContainers() {
        return new ArrayList<>(mAlive);
    }

    /** A page's event (from JS through the container) handed to the app's injector. */
    public void postEvent(IContainer container, String event, Map<String, Object> data) {
        if (mInjector != null) {
            mInjector.postEvent(container, container == null ? null : container.getHostActivity(), event, data);
        }
    }

    public static class Config {
        private boolean showLoadingWithTitle;

        public boolean isShowLoadingWithTitle() {
            return showLoadingWithTitle;
        }

        public static class Builder {
            private final Config config = new Config();

            public Builder setShowLoadingWithTitle(boolean show) {
                config.showLoadingWithTitle = show;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
