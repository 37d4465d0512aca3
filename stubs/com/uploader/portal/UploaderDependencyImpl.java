// Stand-in for the file uploader's dependency (com.uploader.portal.UploaderDependencyImpl): context and environment.
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;

public class UploaderDependencyImpl implements IUploaderDependency {
    private final Context context;
    private final UploaderEnvironmentImpl2 environment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        this.context = context;
        this.environment = environment;
    }

    public UploaderEnvironmentImpl2 getEnvironment() { return environment; }
}
