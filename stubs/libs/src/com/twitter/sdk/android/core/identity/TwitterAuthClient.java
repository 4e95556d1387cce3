// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), which no registry
// serves. It holds only the members the app calls; Twitter sign-in is not available through it.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Starts Twitter sign-in. Here no sign-in is available, so every attempt fails.
 */
public class TwitterAuthClient {

    public TwitterAuthClient() {
    }

    /**
     * Reports a failure to the callback at once.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        callback.failure(new TwitterException("Twitter sign-in is not available in this build."));
    }

    /**
     * No sign-in screen is ever started, so there is no result to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
