/*
 * Checks that an OSS upload through UploadUtils reaches its listener with a failure when the
 * gateway's token step does not succeed, either because the gateway answers with a network error
 * or because the answer's body is not JSON. Each test initialises MilavanConfig, sets a request
 * handler on Mtop, creates an empty photo file in the cache directory, starts the upload and idles
 * the main looper once before counting the answers.
 */
package com.milavan.sdk.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's account store is there without the host handing one over, so an OSS upload reaches
 * the gateway and its listener hears the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadReachesListenerTest {

    @Test
    public void uploadWithoutTokenAnswersListenerWithFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        // Drops any host-given account store, so the assertion below sees the one the SDK supplies
        // itself.
        CourierSDK.instance().setAccountService(null);
        Mtop.setRequestHandler(null); // the gateway answers a network error
        File photo = new File(app.getCacheDir(), "uniform.jpg");
        // An empty file is enough; createNewFile leaves an existing file as it is.
        photo.createNewFile();
        final List<CNWXResponse> answers = new ArrayList<>();

        UploadUtils.uploadFile(app, photo.getPath(), "sop-img", answers::add);
        // One idle runs the work posted to the main looper, letting an answer posted there reach
        // the list.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CourierSDK.instance().accountService() instanceof BaseAccountService);
        assertFalse(CourierSDK.instance().isLogin());
        // Exactly one answer, a failure, so the listener is neither skipped nor called twice.
        assertEquals(1, answers.size());
        assertFalse(answers.get(0).success);
    }

    @Test
    public void tokenAnswerThatIsNotJsonAnswersListenerWithFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        Mtop.setRequestHandler(ctx -> { // a page from a proxy in place of the token
            // The response is marked successful, so only the body's content can make the upload
            // fail.
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), "1.0", MtopResponse.SUCCESS, "ok");
            response.setBytedata("<html>busy</html>".getBytes(StandardCharsets.UTF_8));
            return response;
        });
        File photo = new File(app.getCacheDir(), "uniform.jpg");
        photo.createNewFile();
        final List<CNWXResponse> answers = new ArrayList<>();
        try {
            UploadUtils.uploadFile(app, photo.getPath(), "sop-img", answers::add);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset even if the upload throws, so later tests do not inherit the HTML answer.
            Mtop.setRequestHandler(null);
        }

        assertEquals(1, answers.size());
        assertFalse(answers.get(0).success);
    }
}
