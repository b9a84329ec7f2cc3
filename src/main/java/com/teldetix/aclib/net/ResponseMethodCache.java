/*
 * Keeps one process-wide map from response class to its reflective getErrorCode Method, created
 * lazily through the Holder class. Response reads it first and writes to it after a miss.
 */
package com.teldetix.aclib.net;

import androidx.annotation.Nullable;

import com.google.protobuf.GeneratedMessageLite;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据class 缓存下方法，避免反复获取
 */

public class ResponseMethodCache {

    /**
     * ConcurrentHashMap lets threads read and write at once; two threads missing together both
     * store the same method.
     */
    Map<Object, Method> methodCache = new ConcurrentHashMap<>();

    private ResponseMethodCache() {
    }

    public static ResponseMethodCache getInstance() {
        return Holder.INSTANCE;
    }

    @Nullable
    public <T extends GeneratedMessageLite, C extends Class<T>> Method getMethod(C tc) {
        return methodCache.get(tc);
    }

    public <T extends GeneratedMessageLite, C extends Class<T>> void putMethod(C tc, Method method) {
        methodCache.put(tc, method);
    }


    public static class Holder {
        static final ResponseMethodCache INSTANCE = new ResponseMethodCache();
    }

}
