/** Stand-in for the picture picker's PictureSelectionModel (com.milavan.gallery): the options of one pick or preview request; the picker screens themselves are not rebuilt, so forResult keeps its listener and delivers nothing, and openExternalPreview keeps what it was given. */
package com.milavan.gallery;

import com.milavan.gallery.engine.ImageEngine;
import com.milavan.gallery.entity.LocalMedia;
import com.milavan.gallery.listener.OnResultCallbackListener;
import com.milavan.gallery.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private final boolean camera;
    private int selectionMode;
    private int themeStyleId;
    private boolean zoomAnim;
    private int maxSelectNum;
    private int minSelectNum;
    private boolean enableCrop;
    private boolean previewImage;
    private boolean previewVideo;
    private boolean enablePreviewAudio;
    private ImageEngine imageEngine;
    private int cutOutQuality;
    private boolean gif;
    private boolean compress;
    private boolean hideBottomControls;
    private boolean showCropFrame;
    private boolean showCropGrid;
    private boolean previewEggs;
    private int minimumCompressSize;
    private boolean cameraEntry;
    private boolean notPreviewDownload;
    private PictureParameterStyle pictureStyle;
    private OnResultCallbackListener<LocalMedia> resultListener;
    private int previewIndex;
    private List<LocalMedia> previewList;

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel theme(int styleId) {
        themeStyleId = styleId;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean value) {
        zoomAnim = value;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int value) {
        maxSelectNum = value;
        return this;
    }

    public PictureSelectionModel minSelectNum(int value) {
        minSelectNum = value;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean value) {
        enableCrop = value;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean value) {
        previewImage = value;
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean value) {
        previewVideo = value;
        return this;
    }

    public PictureSelectionModel isEnablePreviewAudio(boolean value) {
        enablePreviewAudio = value;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int value) {
        cutOutQuality = value;
        return this;
    }

    public PictureSelectionModel isGif(boolean value) {
        gif = value;
        return this;
    }

    public PictureSelectionModel isCompress(boolean value) {
        compress = value;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean value) {
        hideBottomControls = value;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean value) {
        showCropFrame = value;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean value) {
        showCropGrid = value;
        return this;
    }

    public PictureSelectionModel isPreviewEggs(boolean value) {
        previewEggs = value;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel isCamera(boolean value) {
        cameraEntry = value;
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean value) {
        notPreviewDownload = value;
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        pictureStyle = style;
        return this;
    }

    /** Keeps the listener; with no picker screen, nothing is picked and nothing is delivered. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        resultListener = listener;
    }

    /** Keeps the images and the start index; with no preview screen, nothing is shown. */
    public void openExternalPreview(int position, List<LocalMedia> list) {
        previewIndex = position;
        previewList = list == null ? new ArrayList<LocalMedia>() : list;
    }
}
