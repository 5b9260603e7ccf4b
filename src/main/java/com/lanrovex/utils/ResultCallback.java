/*
 * A callback that gets a result plus optional string arguments; DialogUtils answers with a single
 * word and passes none.
 */
package com.lanrovex.utils;

public interface ResultCallback<T> {
    void onResult(T result, String... args);
}
