/*
 * Supplies process-wide values and shared objects: per-process identifiers, a wrapping counter,
 * the last saved location, a channel string read once from an asset, and one shared Gson instance,
 * two OkHttp clients and two thread pools. The clients and pools sit in nested holder classes, so
 * the JVM builds each one when its accessor is first called, with no explicit locking. Location
 * writes and reads use the same two preference keys, and reads fall back to 0 when no preferences
 * are available.
 */
package me.ele.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocketFactory;

import me.ele.annotations.Beta;
import me.ele.annotations.Experimental;
import me.ele.deadpool.Strings;
import me.ele.deadpool.R;
import me.ele.foundation.Application;
import me.ele.okhttp.OkHttpFactory;
import me.ele.util.IOUtils;
import me.ele.util.SharedPreferencesUtils;

import okhttp3.OkHttpClient;

@Beta
public class BaseValueProvider {

    private static final String KEY_LONGITUDE = Strings.decode("");

    private static final String KEY_LATITUDE = Strings.decode("");

    /**
     * Generated once when the class loads, so it is the same for the whole process and differs in
     * each new process.
     */
    private static final String START_ID = UUID.randomUUID().toString();

    private static final AtomicInteger id = new AtomicInteger();

    private static final int MAX_ID = 10001;

    private static String channel = null;

    private static boolean initChannel = false;

    @Beta
    private static Gson gson = new Gson();

    public static String buildId() {
        // Read from the string resources on every call, not cached.
        return Application.getApplicationContext().getString(R.string._uuid);
    }

    public static String startId() {
        return START_ID;
    }

    // Lock-free counter that wraps around at MAX_ID.
    public static int nextId() {
        // Returns the current value and advances it, giving 0, 1, …, 10000 and then 0 again. For
        // example, when id holds 10000, next is 10001 % 10001 = 0, so this call returns 10000 and
        // the following call returns 0. If another thread changes id between get and
        // compareAndSet, the compare fails and the loop retries with the new value, so concurrent
        // callers in one cycle get different numbers.
        while (true) {
            int current = id.get();
            int next = (current + 1) % MAX_ID;

            if (id.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    public static void saveLocation(float longitude, float latitude) {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences();
        // The write is skipped when no preferences are available; apply() stores the values
        // asynchronously.
        if (sp != null) {
            sp.edit().putFloat(KEY_LONGITUDE, longitude)
                    .putFloat(KEY_LATITUDE, latitude)
                    .apply();
        }
    }

    public static float getLastLongitude() {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences();
        // 0.0 comes back both when nothing was saved and when preferences are missing, so a caller
        // cannot tell either case from a real zero coordinate.
        return sp == null ? 0.0F : sp.getFloat(KEY_LONGITUDE, 0.0F);
    }

    public static float getLastLatitude() {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences();
        return sp == null ? 0.0F : sp.getFloat(KEY_LATITUDE, 0.0F);
    }

    public static SSLSocketFactory sslSocketFactory() {
        return SSL.get();
    }

    public static synchronized String channel() {
        if (!initChannel) {
            // The flag is set before the read, so a missing or unreadable asset is not retried and
            // channel stays null for the rest of the process; synchronized keeps the read to one
            // attempt.
            initChannel = true;
            Context application = Application.getApplicationContext();
            if (application != null) {
                try {
                    channel = IOUtils.readString(application.getAssets().open(Strings.decode("")));
                } catch (IOException ignore) {
                }
            }
        }

        return channel;
    }

    @Beta
    public static Gson singleGson() {
        return gson;
    }

    @Experimental
    public static OkHttpClient singleHttpsClient() {
        return HttpsClientHolder.INSTANCE;
    }

    @Experimental
    public static OkHttpClient singleClient() {
        return ClientHolder.INSTANCE;
    }

    @Experimental
    public static ThreadPoolExecutor compute() {
        return ExecutorHolder.COMPUTE;
    }

    @Experimental
    public static ThreadPoolExecutor io() {
        return ExecutorHolder.IO;
    }

    @Experimental
    static class HttpsClientHolder {

        /**
         * Built on the first call to singleHttpsClient, when this holder class is first
         * initialized.
         */
        static final OkHttpClient INSTANCE = OkHttpFactory.newHttpsClient();

    }

    static class ClientHolder {

        static final OkHttpClient INSTANCE = OkHttpFactory.newClient();

    }

    static class ExecutorHolder {

        static final ThreadPoolExecutor COMPUTE;

        static final ThreadPoolExecutor IO;

        static {
            int processors = Runtime.getRuntime().availableProcessors();
            // Fixed pool with one thread per processor and an unbounded queue, so extra tasks wait
            // in the queue instead of getting new threads.
            COMPUTE = new ThreadPoolExecutor(processors, processors,
                    0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new FoundationThreadFactory(Strings.decode("")));

            // Starts with no threads and has no real upper bound; the SynchronousQueue hands each
            // task directly to a thread, creating one when none is idle, and idle threads end
            // after 60 seconds.
            IO = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new FoundationThreadFactory(Strings.decode("")));
        }

    }

    static class FoundationThreadFactory implements ThreadFactory {

        /**
         * Each factory has its own counter, so thread numbers start at 1 separately for each pool.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final ThreadGroup group;

        private final String namePrefix;

        FoundationThreadFactory(String prefix) {
            // Taken from the thread that constructs the factory, which is the thread that first
            // initializes ExecutorHolder.
            group = Thread.currentThread().getThreadGroup();
            namePrefix = prefix + Strings.decode("");
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 means the platform default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);

            // A new thread inherits its daemon flag and priority from the thread creating it;
            // these resets make pool threads non-daemon with normal priority whichever thread
            // triggers their creation.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }

    }

}
