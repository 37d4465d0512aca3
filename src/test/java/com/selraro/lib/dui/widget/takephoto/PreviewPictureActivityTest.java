/*
 * Starts the picture preview from another activity with three paths and a start index. It checks
 * the page label as the pager moves.
 */
package com.selraro.lib.dui.widget.takephoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picture preview opens on the picture it is given and pages through its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class PreviewPictureActivityTest {

    @Test
    public void opensOnTheGivenPictureAndPages() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The start index 1 is zero-based, so the preview opens on the second of three pictures.
        PreviewPictureActivity.previewPicture(from, new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png")), 1);
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The label shows the one-based position over the count, so index 1 of 3 reads "2/3".
        assertEquals("2/3", preview.imagePageView.getText().toString());
        preview.viewPager.setCurrentItem(2);
        // Moving the pager to item 2 updates the label to "3/3", so the label follows page changes
        // and not only the start index.
        assertEquals("3/3", preview.imagePageView.getText().toString());
    }
}
