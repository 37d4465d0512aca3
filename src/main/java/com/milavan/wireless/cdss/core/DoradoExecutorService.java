package com.milavan.wireless.cdss.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The single worker thread of the sync, so requests and updates are handled in order. */
public class DoradoExecutorService {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
