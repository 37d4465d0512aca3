// Stand-in for litesuits-go's SmartExecutor (com.litesuits.go), under the scrambled names the code calls: b(Runnable)
// runs a task on its pool.
package com.litesuits.go;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c {
    private final ExecutorService executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public void b(Runnable command) {
        executor.execute(command);
    }
}
