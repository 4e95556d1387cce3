// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), which no registry
// serves. It holds only the members the app calls; Twitter sign-in is not available through it.
package com.twitter.sdk.android.core;

/**
 * The app's consumer key and secret.
 */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
