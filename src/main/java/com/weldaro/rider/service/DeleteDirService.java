package com.weldaro.rider.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clears old order photos in the background: uploaded photos are moved into folders named by
 * day (yyyyMMdd); folders older than KEEP_DAYS in the app's picture and cache folders are
 * deleted with their contents.
 */
public class DeleteDirService extends IntentService {

    static final int KEEP_DAYS = 7;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public DeleteDirService() {
        super("DeleteDirService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, DeleteDirService.class));
    }

    public static void startService(Context context) {
        start(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File[] roots = {getExternalFilesDir(Environment.DIRECTORY_PICTURES), getExternalCacheDir(), getCacheDir()};
        long limit = System.currentTimeMillis() - KEEP_DAYS * DAY_MS;
        for (File root : roots) {
            deleteOldDayFolders(root, limit);
        }
    }

    static void deleteOldDayFolders(File root, long limit) {
        File[] children = root == null ? null : root.listFiles();
        if (children == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            if (child.getName().matches("\\d{8}")) {
                try {
                    Date day = format.parse(child.getName());
                    if (day.getTime() < limit) {
                        deleteTree(child);
                    }
                } catch (ParseException ignored) {
                }
            } else {
                deleteOldDayFolders(child, limit);
            }
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
