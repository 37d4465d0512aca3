package com.milavan.wireless.imgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.imgservice.mutil_img.PhotoActivity;
import com.milavan.wireless.imgservice.mutil_img.view.camera.CameraView;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After the app's start, through the image facade, a multi-photo take opens the photo screen with its camera view and one slot per photo. */
@RunWith(RobolectricTestRunner.class)
public class MultiCameraOpensPhotoScreenTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Test
    public void multiCameraOpensThePhotoScreen() throws Exception {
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
