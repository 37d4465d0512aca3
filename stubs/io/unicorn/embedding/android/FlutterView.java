// Stand-in for the Unicorn engine's FlutterView (io.unicorn.embedding.android): the view a Weex 2 page draws in; a stand-in.
package io.unicorn.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.renderer.FlutterRenderer;

public class FlutterView extends FrameLayout {
    private final FlutterEngine mEngine;

    public FlutterView(Context context) {
        super(context);
        mEngine = new FlutterEngine(new FlutterRenderer(this));
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return mEngine;
    }
}
