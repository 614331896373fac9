package com.velrizo.timeglass.quizbase.utils;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache of at most maxSize values by int key, dropping the least recently used one. Values are
 * held softly, so the garbage collector may clear them when memory runs low.
 */
public class SoftLruCache<T> {
    private final Map<Integer, SoftReference<T>> map;

    public SoftLruCache(final int maxSize) {
        map = new LinkedHashMap<Integer, SoftReference<T>>(maxSize, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(final Map.Entry<Integer, SoftReference<T>> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized void put(final int key, final T value) {
        map.put(key, new SoftReference<T>(value));
    }

    /**
     * @return the value, or null when it was never put, was dropped, or was cleared
     */
    public synchronized T get(final int key) {
        final SoftReference<T> reference = map.get(key);
        return reference == null ? null : reference.get();
    }
}
