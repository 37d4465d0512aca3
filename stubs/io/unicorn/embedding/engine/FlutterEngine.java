// Stand-in for the Unicorn engine's FlutterEngine (io.unicorn.embedding.engine): holds the renderer; a stand-in.
package io.unicorn.embedding.engine;

import io.unicorn.embedding.engine.renderer.FlutterRenderer;

public class FlutterEngine {
    private final FlutterRenderer mRenderer;

    public FlutterEngine(FlutterRenderer renderer) {
        mRenderer = renderer;
    }

    public FlutterRenderer getRenderer() {
        return mRenderer;
    }
}
