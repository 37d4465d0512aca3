// Stand-in for the Unicorn engine's FlutterRenderer (io.unicorn.embedding.engine.renderer): snapshots the view it renders into; a stand-in.
package io.unicorn.embedding.engine.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class FlutterRenderer {
    private final View mView;

    public FlutterRenderer(View view) {
        mView = view;
    }

    public Bitmap getBitmap() {
        int w = Math.max(1, mView.getWidth());
        int h = Math.max(1, mView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
