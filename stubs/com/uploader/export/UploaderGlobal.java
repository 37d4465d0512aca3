// Stand-in for the file uploader's globals (com.uploader.export.UploaderGlobal): context, app keys by environment, dependency.
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

public class UploaderGlobal {
    private static volatile Context context;
    private static final SparseArray<String> elements = new SparseArray<String>();
    private static volatile IUploaderDependency dependency;

    public static void setContext(Context c) { context = c == null ? null : c.getApplicationContext(); }

    public static Context retrieveContext() { return context; }

    public static synchronized void putElement(int env, String appKey) { elements.put(env, appKey); }

    public static synchronized String retrieveElement(int env) { return elements.get(env); }

    public static void putDependency(IUploaderDependency d) { dependency = d; }

    public static IUploaderDependency retrieveDependency() { return dependency; }
}
