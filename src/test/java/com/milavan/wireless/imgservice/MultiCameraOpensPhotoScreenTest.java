package com.milavan.wireless.imgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.imgservice.mutil_img.PhotoActivity;
import com.milavan.wireless.imgservice.mutil_img.select.engine.ImageEngine;
import com.milavan.wireless.imgservice.mutil_img.view.camera.CameraView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Through the image facade, a multi-photo take opens the photo screen with its camera view and one slot per photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiCameraOpensPhotoScreenTest {

    @After
    public void tearDown() {
        ImgService.imageEngine = null;
    }

    @Test
    public void multiCameraOpensThePhotoScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        // the host's picture loader, which the first commit does not hold: shows nothing
        ImgService.imageEngine = new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
            }

            @Override
            public void loadSmallImage(Context context, String url, ImageView imageView, int width, int height, int placeholderResId) {
            }
        };
        MutilCameraParams params = new MutilCameraParams();
        params.limitCount = 3;
        params.tips1 = "Shelf front";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HxImageSdk.getInstance().multiCamera(page, params, null);

        Intent take = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), take.getComponent().getClassName());
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class, take).setup().get();
        assertTrue(screen.findViewById(R.id.camera_view) instanceof CameraView);
        RecyclerView slots = screen.findViewById(R.id.pic_list_view);
        slots.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        slots.layout(0, 0, 1080, 300);
        assertEquals(3, slots.getChildCount());
        assertEquals("Shelf front", ((android.widget.TextView) screen.findViewById(R.id.tv_tip1)).getText().toString());
    }
}
