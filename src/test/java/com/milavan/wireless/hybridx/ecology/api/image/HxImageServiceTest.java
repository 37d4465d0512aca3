package com.milavan.wireless.hybridx.ecology.api.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.milavan.wireless.hybridx.ecology.api.image.listener.HxImageListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** saveImage loads the image through Phenix and stores it as a JPEG file in the app's photo directory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxImageServiceTest {

    @Test
    public void savedImageLandsInPhotoDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        File source = new File(app.getCacheDir(), "source.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        new HxImageService().saveImage(activity, "file://" + source.getAbsolutePath(), new HxImageListener() {
            @Override
            public void onSuccess(List<String> paths) {
                result.set(paths);
            }

            @Override
            public void onFail(String msg) {
                result.set(msg);
            }
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(result.get()), result.get() instanceof List);
        List<?> paths = (List<?>) result.get();
        assertEquals(1, paths.size());
        File saved = new File((String) paths.get(0));
        assertEquals(new File(FileUtil.getAppTypedDir(app, "photo")), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }
}
