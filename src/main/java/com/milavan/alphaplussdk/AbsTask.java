package com.milavan.alphaplussdk;

/**
 * One start-up task. An async task runs on the start-up worker thread; the others run in order on
 * the thread that starts the project.
 */
public abstract class AbsTask implements Runnable {

    private final String name;
    private final boolean async;

    public AbsTask(String name, boolean async) {
        this.name = name;
        this.async = async;
    }

    public String getName() {
        return name;
    }

    public boolean isAsync() {
        return async;
    }

    @Override
    public abstract void run();
}
