package com.milavan.phoenix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;

/**
 * One navigation: the requested URL (a route key or a URI) with its extra query parameters,
 * flags and extras. It runs the request interceptors, looks the target up in the route table,
 * runs the target interceptors, then starts the activity that handles the target URI. An http(s)
 * target goes to the HttpTargetFoundObservers; an unhandled one to the TargetNotFoundObservers.
 */
public class Navigation {

    private static final String TAG = "Phoenix";

    @NonNull
    private final Context context;
    @NonNull
    private final Configuration configuration;
    @NonNull
    private final Uri.Builder request;
    private final Bundle extras = new Bundle();
    private final Extras extrasBuilder = new Extras();
    private int flags;

    Navigation(@NonNull Context context, @NonNull String url, @NonNull Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
        this.request = Uri.parse(url).buildUpon();
    }

    @NonNull
    public Navigation appendQueryParameter(@NonNull String key, @Nullable String value) {
        request.appendQueryParameter(key, value);
        return this;
    }

    @NonNull
    public Navigation setFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    @NonNull
    public Extras thenExtra() {
        return extrasBuilder;
    }

    /** The intent the navigation resolves to, or null when nothing in the app handles it. */
    @Nullable
    public Intent getIntent() {
        Uri target = resolve();
        return target == null ? null : toIntent(target, false);
    }

    public void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver) {
        Intent intent = getIntent();
        if (intent != null) {
            receiver.onReceived(intent);
        }
    }

    /** @return true when an activity was started. */
    public boolean start() {
        Uri target = resolve();
        if (target == null) {
            return false;
        }
        String scheme = target.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            for (HttpTargetFoundObserver observer : configuration.getHttpObservers()) {
                observer.onHandleURL(context, target.toString(), null);
            }
            return false;
        }
        Intent intent = toIntent(target, true);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            configuration.initPopIfNeed((Activity) context);
        }
        context.startActivity(intent);
        return true;
    }

    /** The target URI after both interceptor chains, or null when one of them stopped it. */
    @Nullable
    Uri resolve() {
        Uri requestUri = request.build();
        Chain chain = new Chain(requestUri);
        for (Interceptor interceptor : configuration.getRequestInterceptors()) {
            chain = interceptor.intercept(chain);
            if (chain.isAborted()) {
                return null;
            }
        }
        Uri routed = chain.request();
        Target target = configuration.getTarget(routed.toString());
        Uri targetUri = routed;
        if (target != null) {
            Uri.Builder builder = Uri.parse(target.toTargetUrl()).buildUpon();
            for (Map.Entry<String, String> param : ParameterMaps.encodedQueryParameters(routed).entrySet()) {
                builder.appendQueryParameter(Uri.decode(param.getKey()), Uri.decode(param.getValue()));
            }
            targetUri = builder.build();
        }
        chain = new Chain(targetUri);
        for (Interceptor interceptor : configuration.getTargetInterceptors()) {
            chain = interceptor.intercept(chain);
            if (chain.isAborted()) {
                return null;
            }
        }
        if (configuration.isDebugMode()) {
            Log.d(TAG, requestUri + " -> " + chain.request());
        }
        return chain.request();
    }

    @Nullable
    private Intent toIntent(@NonNull Uri target, boolean notify) {
        String url = target.toString();
        Intent intent;
        if (url.startsWith(Configuration.PRE_ACTIVITY)) {
            intent = new Intent();
            String className = url.substring(Configuration.PRE_ACTIVITY.length());
            int queryStart = className.indexOf('?');
            if (queryStart >= 0) {
                className = className.substring(0, queryStart);
                intent.setData(target);
            }
            intent.setComponent(new ComponentName(context.getPackageName(), className));
        } else {
            String scheme = target.getScheme();
            if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return null;
            }
            intent = new Intent(Intent.ACTION_VIEW, target);
            intent.setPackage(context.getPackageName());
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            if (notify) {
                for (TargetNotFoundObserver observer : configuration.getTargetNotFoundObservers()) {
                    observer.onTargetNotFound(context, url);
                }
            }
            return null;
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (!extras.isEmpty()) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** Extras put on the intent; puts chain, and the navigation goes on from them. */
    public class Extras {

        @NonNull
        public Extras putString(@NonNull String key, @Nullable String value) {
            extras.putString(key, value);
            return this;
        }

        @NonNull
        public Extras putInt(@NonNull String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        @NonNull
        public Extras putLong(@NonNull String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        @NonNull
        public Extras putBoolean(@NonNull String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        @NonNull
        public Extras putParcelable(@NonNull String key, @Nullable android.os.Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        @NonNull
        public Extras putSerializable(@NonNull String key, @Nullable java.io.Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        @NonNull
        public Extras putAll(@NonNull Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }

        @NonNull
        public Extras thenExtra() {
            return this;
        }

        @Nullable
        public Intent getIntent() {
            return Navigation.this.getIntent();
        }

        public void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver) {
            Navigation.this.ifIntentNonNullSendTo(receiver);
        }

        public boolean start() {
            return Navigation.this.start();
        }
    }
}
