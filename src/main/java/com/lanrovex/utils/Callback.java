/*
 * A single-method callback that hands back one result, as AdManager does with a Boolean when it
 * reports banner loading.
 */
package com.lanrovex.utils;

public interface Callback<T> {
    void onResult(T result);
}
