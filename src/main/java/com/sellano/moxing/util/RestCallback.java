/*
 * Gets either the result or the exception that ended the request, once per request.
 */
package com.sellano.moxing.util;

public interface RestCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
