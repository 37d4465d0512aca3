// Stand-in for the image library Phenix (com.taobao.phenix.intf.Phenix): entry point; loads go through the served Picasso library.
package com.taobao.phenix.intf;

import android.content.Context;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();
    private volatile Context context;

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        if (context != null) this.context = context.getApplicationContext();
        return this;
    }

    Context getContext() {
        return context;
    }

    /** Drops the cached image of the URL (when a context was given). */
    public void clearCache(String url) {
        Context c = context;
        if (c != null && url != null && url.length() > 0) {
            com.squareup.picasso.Picasso.with(c).invalidate(url);
        }
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }
}
