// Stand-in for the image library Phenix (com.taobao.phenix.intf.event.ProgressPhenixEvent): load progress.
package com.taobao.phenix.intf.event;

public class ProgressPhenixEvent extends PhenixEvent {
    private final float progress;

    public ProgressPhenixEvent(String url, float progress) {
        super(url);
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
