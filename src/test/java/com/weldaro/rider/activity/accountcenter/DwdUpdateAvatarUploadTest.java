/*
 * Runs the whole camera-to-avatar path with a local object store from the LocalOss rule and an
 * Mtop request handler acting as the gateway. The handler answers the STS token call with
 * credentials, bucket, key and the local endpoint, and records the avatarUrl sent by any other
 * call. A local broadcast receiver collects the avatar-updated notification. The test takes a
 * photo through the menu's camera item and returns RESULT_OK, then polls until the broadcast
 * arrives and checks the stored object, the reported avatar name and that the screen finishes.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;
import com.weldaro.rider.LocalOss;
import com.weldaro.rider.NumericAddressesAsOnDevice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** A photo taken on the avatar screen is uploaded with the token the gateway gives, and the gateway's answer sets the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NumericAddressesAsOnDevice.class)
public class DwdUpdateAvatarUploadTest {

    /**
     * Its endpoint is put into the token answer, so the upload goes to this local store.
     */
    @Rule
    public final LocalOss oss = new LocalOss();

    /**
     * The gateway handler is static, so it is cleared after every test, whether it passed or
     * failed.
     */
    @After
    public void noGateway() {
        Mtop.setRequestHandler(null);
    }

    @Test
    public void takenPhotoUploadsAndTheGatewaySetsTheAvatar() throws Exception {
        List<String> avatars = new CopyOnWriteArrayList<>();
        Mtop.setRequestHandler(ctx -> {
            String api = ctx.mtopRequest.getApiName();
            String data;
            if (api.equals(MtopCNRequest.API_STS_TOKEN)) {
                // The key avatar/1001.jpg decides where the object is stored; the check below
                // finds it under that key with a leading slash.
                data = "{\"accessKeyId\":\"local-id\",\"accessKeySecret\":\"local-secret\",\"securityToken\":\"local-token\","
                        + "\"bucketName\":\"avatars\",\"endPoint\":\"" + oss.endpoint() + "\",\"key\":\"avatar/1001.jpg\"}";
            } else {
                // Any call other than the token one is treated as the avatar update: the avatarUrl
                // in its JSON data is recorded and the answer is true.
                avatars.add(JSON.parseObject(ctx.mtopRequest.getData()).getString("avatarUrl"));
                data = "true";
            }
            MtopResponse response = new MtopResponse(api, "1.0", MtopResponse.SUCCESS, "ok");
            // Every answer puts its payload under a data field in the byte body.
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        List<Intent> updated = new CopyOnWriteArrayList<>();
        // Registered before the screen opens so the update broadcast cannot arrive unobserved.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updated.add(intent);
            }
        }, new IntentFilter(CNLoginAction.CN_NOTIFY_UPDATE_AVATAR.name()));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DwdUpdateAvatarActivity screen = Robolectric.buildActivity(DwdUpdateAvatarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UpdateAvatarBottomMenuFragment menu = (UpdateAvatarBottomMenuFragment)
                screen.getSupportFragmentManager().findFragmentByTag("CnLoginSDK.UpdateAvatarActivity");
        menu.getMenuItems().get(0).getMenuItemOnClickListener().onClick(null);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data intent, so the screen has to use the output URI it
        // chose to find the photo.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        // Polls up to 20 s of wall time, advancing the main looper 100 ms per round, until the
        // update broadcast arrives.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && updated.isEmpty(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, updated.size());
        assertTrue(oss.objects.containsKey("/avatar/1001.jpg"));
        // The avatarUrl sent to the gateway must equal the photo's bare file name.
        assertEquals(photo.getName(), avatars.get(0));
        assertTrue(screen.isFinishing());
    }
}
