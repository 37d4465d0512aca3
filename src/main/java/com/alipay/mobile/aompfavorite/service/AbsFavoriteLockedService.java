package com.alipay.mobile.aompfavorite.service;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base of the favourite services: one read/write lock shared by all of them, so readers never see a
 * cache that a writer is rewriting.
 */
public abstract class AbsFavoriteLockedService {
    protected static final ReentrantReadWriteLock sLock = new ReentrantReadWriteLock();
}
