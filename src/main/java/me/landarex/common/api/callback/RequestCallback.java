/*
 * Generic callback that receives either a parsed response of type T or an integer error code with
 * its exception.
 */
package me.landarex.common.api.callback;

public interface RequestCallback<T> {

    void onResponse(T response);

    void onException(int error, Exception e);
}
