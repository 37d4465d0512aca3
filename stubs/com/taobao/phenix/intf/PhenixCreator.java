// Stand-in for the image library Phenix (com.taobao.phenix.intf.PhenixCreator): one load request, carried out by the served Picasso library
// (network URLs, res:// resources, file:// files); success/failure reach the listeners.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.ProgressPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PhenixCreator {
    /**
     * Holds each fetch target strongly until its load ends, because Picasso keeps only a weak
     * reference to a Target and could otherwise lose it to garbage collection before a callback
     * arrives.
     */
    private static final Set<Target> PENDING = Collections.synchronizedSet(new HashSet<Target>());

    private final Phenix phenix;
    private final String url;
    private int placeholderRes;
    private int errorRes;
    private BitmapProcessor[] processors;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private IPhenixListener<ProgressPhenixEvent> progressListener;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public PhenixCreator placeholder(int resId) {
        placeholderRes = resId;
        return this;
    }

    public PhenixCreator error(int resId) {
        errorRes = resId;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    /**
     * The step argument is ignored here: the listener gets a single event at progress 0 when a
     * load starts, whereas Phenix reports progress as the image downloads.
     */
    public PhenixCreator progressListener(int step, IPhenixListener<ProgressPhenixEvent> listener) {
        progressListener = listener;
        return this;
    }

    private RequestCreator request(Context context) {
        Picasso picasso = Picasso.with(context);
        RequestCreator rc;
        if (url.startsWith(SchemeInfo.RES_PREFIX)) {
            rc = picasso.load(Integer.parseInt(url.substring(SchemeInfo.RES_PREFIX.length())));
        } else if (url.startsWith(SchemeInfo.FILE_PREFIX)) {
            rc = picasso.load(new File(url.substring(SchemeInfo.FILE_PREFIX.length())));
        } else if (url.startsWith("/")) {
            rc = picasso.load(new File(url));
        } else {
            rc = picasso.load(url);
        }
        if (placeholderRes != 0) rc.placeholder(placeholderRes);
        if (errorRes != 0) rc.error(errorRes);
        if (processors != null) {
            for (final BitmapProcessor p : processors) {
                if (p == null) continue;
                rc.transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        Bitmap out = p.process(url, source);
                        // Picasso's Transformation contract requires recycling the source when a
                        // new bitmap is returned; the same bitmap passed back must stay alive.
                        if (out != source) source.recycle();
                        return out;
                    }

                    @Override
                    public String key() {
                        return p.getId();
                    }
                });
            }
        }
        return rc;
    }

    private boolean badUrl() {
        return url == null || url.length() == 0 || url.equals(SchemeInfo.FILE_PREFIX + "null");
    }

    private void fail(int code) {
        if (failListener != null) failListener.onHappen(new FailPhenixEvent(url, code));
    }

    public void into(final ImageView imageView) {
        if (imageView == null) return;
        if (badUrl()) {
            if (errorRes != 0) imageView.setImageResource(errorRes);
            fail(404);
            return;
        }
        if (progressListener != null) progressListener.onHappen(new ProgressPhenixEvent(url, 0f));
        request(imageView.getContext()).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (succListener != null) {
                    Drawable d = imageView.getDrawable();
                    succListener.onHappen(new SuccPhenixEvent(url, d instanceof BitmapDrawable ? (BitmapDrawable) d : null));
                }
            }

            @Override
            public void onError() {
                fail(404);
            }
        });
    }

    /** Loads without a view; the image reaches the listeners. */
    public void fetch() {
        final Context context = phenix.getContext();
        if (badUrl() || context == null) {
            fail(404);
            return;
        }
        if (progressListener != null) progressListener.onHappen(new ProgressPhenixEvent(url, 0f));
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                if (succListener != null) succListener.onHappen(new SuccPhenixEvent(url, new BitmapDrawable(context.getResources(), bitmap)));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING.remove(this);
                fail(404);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        PENDING.add(target);
        request(context).into(target);
    }
}
