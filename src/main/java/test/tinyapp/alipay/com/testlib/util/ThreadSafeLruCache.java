/*
 * A size-bounded map that evicts its least recently used entry once it holds more than the
 * configured number of entries. It is reachable only through the static factories, which wrap each
 * instance in a synchronized map.
 */
package test.tinyapp.alipay.com.testlib.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ThreadSafeLruCache<K, V> extends LinkedHashMap<K, V> {
    private final int MAX_CACHE_SIZE;

    private ThreadSafeLruCache(int maxCacheSize) {
        // 初始化LinkedHashMap的容量大小，并且设置LRU顺序
        super((int) Math.ceil(maxCacheSize / 0.75) + 1, 0.75f, true);
        MAX_CACHE_SIZE = maxCacheSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // 当put()触发调用此方法时被触发调用，当返回true时，则最旧的对象(最近最少使用的)将被删除
        return size() > MAX_CACHE_SIZE;
    }

    public static <K, V> Map<K, V> newThreadSafeLruCache() {
        return newThreadSafeLruCache(4);
    }

    public static <K, V> Map<K, V> newThreadSafeLruCache(int maxCacheSize) {
        // With access order, even get() reorders entries, so every call goes through the
        // synchronized wrapper, and iterating over it still needs a manual lock on the returned
        // map.
        return Collections.synchronizedMap(new ThreadSafeLruCache<K, V>(maxCacheSize));
    }
}
