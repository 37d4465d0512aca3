/*
 * Shows a preview of the image strings sent by ImgService.previewImage. Each string becomes a
 * LocalMedia. A PicCustomPreviewFragment receives the list, the starting index, the count and the
 * listener id, and it is then injected under PicturePreviewFragment's tag. Pressing back removes
 * this preview's listener from ImgService's registry.
 */
package com.milavan.wireless.imgservice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.milavan.wireless.imgservice.mutil_img.select.entity.LocalMedia;
import com.milavan.wireless.imgservice.mutil_img.select.fragent.PicturePreviewFragment;
import com.milavan.wireless.imgservice.mutil_img.select.manager.FragmentInjectManager;

import java.util.ArrayList;

public class PicPreviewActivity extends AppCompatActivity {
    public static final String PARAM_IMGS = "imgs";
    public static final String PARAM_INDEX = "index";

    /**
     * Registry key from the intent. It is null when previewImage was given no listener.
     */
    String listenerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        // imgs is used without a null check. previewImage returns early for a null or empty list,
        // so it always sends at least one string.
        String[] imgs = getIntent().getStringArrayExtra(PARAM_IMGS);
        // Defaults to 0 when the extra is absent.
        int index = getIntent().getIntExtra(PARAM_INDEX, 0);
        listenerId = getIntent().getStringExtra(Constant.PARAM_LISTENER_ID);
        ArrayList<LocalMedia> data = new ArrayList<>();

        for (String img : imgs) {
            data.add(LocalMedia.generateLocalMedia(getApplicationContext(), img));
        }


        PicCustomPreviewFragment fragment = PicCustomPreviewFragment.newInstance();

        fragment.setInternalPreviewData(true, "",
                index, imgs.length, 0, 0L, data, listenerId);
        FragmentInjectManager.injectFragment(this, PicturePreviewFragment.TAG, fragment);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // clearListener runs here, after the superclass handles the back press. It is the only
        // place in this class that removes the registry entry.
        clearListener();
    }

    private void clearListener() {
        // A null id means nothing was registered, so there is nothing to remove.
        if (listenerId == null)
            return;
        ImgService.previewListeners.remove(listenerId);
    }

}
