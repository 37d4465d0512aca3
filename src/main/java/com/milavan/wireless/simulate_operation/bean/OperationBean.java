package com.milavan.wireless.simulate_operation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One simulated operation (a step tutorial), as the page sends it in JSON: optional background
 * music and the ordered media steps. Each image step carries the hot areas that move on to the
 * next step.
 */
public class OperationBean implements Serializable {

    /** Background music URL; replaced by the local file path once downloaded. */
    public String bgmUrl;
    /** Cache key of the background music. */
    public String bgmUrlKey;
    public List<MediaTemplate> mediaComponentList;

    /**
     * One step: a video or an image (mediaType holds a MediaType name), with its hot areas.
     */
    public static class MediaTemplate implements Serializable {
        public String mediaType;
        /** Media URL; replaced by the local file path once downloaded. */
        public String mediaUrl;
        public String mediaUrlKey;
        public List<HotSopInfo> imgHotSpotList;
    }

    /**
     * A tappable area on an image step. x/y/width/height are fractions (0..1) of the screen,
     * the *Per fields the same in percent.
     */
    public static class HotSopInfo implements Serializable {
        public float x;
        public float y;
        public float width;
        public float height;
        public float xPer;
        public float yPer;
        public float widthPer;
        public float heightPer;
        /** What the tap does, e.g. "next". */
        public String action;
    }
}
