// Stand-in for Twitter Kit for Android (com.twitter.sdk.android:twitter-core), which no registry
// serves. It holds only the members the app calls; Twitter sign-in is not available through it.
package com.twitter.sdk.android.core;

/**
 * Holds the configuration given at start-up.
 */
public class Twitter {

    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
