// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), which no registry
// serves. It holds only the members the app calls; Twitter sign-in is not available through it.
package com.twitter.sdk.android.core;

/**
 * The data of a successful request.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
