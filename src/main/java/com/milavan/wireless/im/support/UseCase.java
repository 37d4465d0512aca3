package com.milavan.wireless.im.support;

/**
 * One piece of work that can be started and cancelled.
 */
public interface UseCase {
    void execute();

    void cancel();
}
