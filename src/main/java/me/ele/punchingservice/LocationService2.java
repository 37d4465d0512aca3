package me.ele.punchingservice;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import me.ele.network.NetworkClient;
import me.ele.punchingservice.bean.Location;
import me.ele.punchingservice.bean.LocationsWrapper;
import me.ele.punchingservice.bean.MapLocation;
import me.ele.punchingservice.report.LocationReporter;
import me.ele.trojan.Trojan;
import me.ele.trojan.listener.UploadConfigListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Takes the positions the app feeds to PunchingService while started, queues them in the
 * LocationReporter and sends the queue to the punching server. Answers as PunchingService's
 * callers read it: an Exception whose message is "Success" when the input was taken, otherwise
 * the problem.
 */
public class LocationService2 {

    /** System property naming the punching server (e.g. http://localhost:PORT); unset, ServerEnv.PRODUCT. */
    public static final String SERVER_PROPERTY = "ele.punching.url";

    private static final LocationService2 INSTANCE = new LocationService2();

    private volatile boolean started;
    private volatile LocationUploadListener uploadListener;
    private volatile UserManager userManager;

    public static LocationService2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        LogController.debug("init " + context.getPackageName());
        userManager = UserManager.getInstance(context);
    }

    public void start() {
        started = true;
        Trojan.startLog("LocationService2 start");
    }

    public void stop() {
        started = false;
        Trojan.stopLog("LocationService2 stop");
    }

    public Exception onLocationSuccess(MapLocation mapLocation) {
        if (!started) {
            return new IllegalStateException("PunchingService is not started");
        }
        if (mapLocation == null) {
            return new IllegalArgumentException("mapLocation == null");
        }
        Trojan.locateLog("onLocationSuccess:" + mapLocation);
        LocationReporter.getInstance().report(new Location(mapLocation));
        upload();
        return new Exception("Success");
    }

    public Exception onLocationFailed(int locCode, String errorInfo) {
        Trojan.locateLog("onLocationFailed,code:" + locCode + ",info:" + errorInfo);
        return new Exception("Success");
    }

    /**
     * Posts the queued positions no send holds yet, as the JSON of a LocationsWrapper (signed with
     * the app token), to the punching server for the target rider; the upload listener then gets
     * them as sent or failed. Failed ones stay queued for the next send.
     */
    private void upload() {
        HttpUrl url = HttpUrl.get(System.getProperty(SERVER_PROPERTY, ServerEnv.PRODUCT.toString())).newBuilder()
                .addQueryParameter("targetId", userManager.getTargetId())
                .build();
        final List<Location> batch = LocationReporter.getInstance().takeForUpload();
        if (batch.isEmpty()) {
            return;
        }
        String body = new LocationsWrapper(batch.toArray(new Location[0]), userManager.getAppToken()).toString();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body))
                .build();
        NetworkClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploadEnded(batch, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                uploadEnded(batch, response.isSuccessful());
            }
        });
    }

    private void uploadEnded(List<Location> batch, boolean sent) {
        LocationReporter.getInstance().uploadEnded(batch, sent);
        LocationUploadListener listener = uploadListener;
        if (listener == null) {
            return;
        }
        MapLocation[] locations = new MapLocation[batch.size()];
        for (int i = 0; i < locations.length; i++) {
            Location l = batch.get(i);
            locations[i] = new MapLocation(l.getLatitude(), l.getLongitude(), String.valueOf(l.getAltitude()),
                    l.getAccuracy(), String.valueOf(l.getBearing()), String.valueOf(l.getSpeed()),
                    l.getLocationType(), l.getCityName(), l.getCityCode(), l.getAddress(),
                    l.getProviderType(), l.getUtc());
        }
        if (sent) {
            listener.onSuccess(locations);
        } else {
            listener.onFail(locations);
        }
    }

    public void setLocationUploadListener(LocationUploadListener listener) {
        this.uploadListener = listener;
    }

    /** No upload-config server is reachable from here, so the check ends in onError (keep the default period). */
    public void startCheckUpload(UploadConfigListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }
}
