// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), which no registry
// serves. It holds only the members the app calls; Twitter sign-in is not available through it.
package com.twitter.sdk.android.core;

/**
 * Receives the outcome of a Twitter request.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
