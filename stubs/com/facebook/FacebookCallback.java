package com.facebook;

// Stand-in for Facebook's SDK: the answer of a Facebook dialog.
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
