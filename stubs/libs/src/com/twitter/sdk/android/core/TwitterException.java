// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), which no registry
// serves. It holds only the members the app calls; Twitter sign-in is not available through it.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
