package com.milavan.wireless.imgservice;

import com.milavan.wireless.imgservice.mutil_img.select.entity.LocalMedia;
import com.milavan.wireless.imgservice.mutil_img.select.fragent.PicturePreviewFragment;
import com.milavan.wireless.hybridx.ecology.api.image.listener.PreviewListener;

import java.util.ArrayList;

/**
 * The image service's preview (PicPreviewActivity): the selector's preview, answering the
 * caller's PreviewListener (kept in ImgService.previewListeners under the listener id) with the
 * index of each picture the user swipes to.
 */
public class PicCustomPreviewFragment extends PicturePreviewFragment {

    private String listenerId;

    public static PicCustomPreviewFragment newInstance() {
        return new PicCustomPreviewFragment();
    }

    public void setInternalPreviewData(boolean isBottomPreview, String currentAlbumName, int position, int totalNum,
                                       int page, long bucketId, ArrayList<LocalMedia> data, String listenerId) {
        super.setInternalPreviewData(isBottomPreview, currentAlbumName, position, totalNum, page, bucketId, data);
        this.listenerId = listenerId;
    }

    @Override
    protected void onPageChanged(int position) {
        if (listenerId != null) {
            PreviewListener listener = ImgService.previewListeners.get(listenerId);
            if (listener != null) {
                listener.onSelect(position);
            }
        }
    }
}
