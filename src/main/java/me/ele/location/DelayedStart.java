/*
 * Holds the arguments of a delayed periodic start; when run, it passes them to the service with a
 * first delay of zero, because the wait has already passed.
 */
package me.ele.location;

/** Starts the periodic location once the first-trigger delay has passed. */
class DelayedStart implements Runnable {

    private final LocationService service;
    /**
     * run uses this value only in its log line; it does not set the delay.
     */
    private final long triggerAtMills;
    private final long intervalMillis;
    private final Class<? extends LocationListener> listenerClass;

    DelayedStart(LocationService service, long triggerAtMills, long intervalMillis,
                 Class<? extends LocationListener> listenerClass) {
        this.service = service;
        this.triggerAtMills = triggerAtMills;
        this.intervalMillis = intervalMillis;
        this.listenerClass = listenerClass;
    }

    @Override
    public void run() {
        Logger.info("start periodic location after " + triggerAtMills + "ms");
        service.startPeriodicLocation(0, intervalMillis, listenerClass);
    }
}
