/*
 * Holds the string tags that name each account type: email, Facebook, Google or Twitter.
 */
package me.landarex.common.define;

public class DefineAccountType {

    public static final String ACCOUNT_TYPE_EMAIL      = "email";
    public static final String ACCOUNT_TYPE_FACEBOOK   = "facebook";
    public static final String ACCOUNT_TYPE_GOOGLE     = "google";
    public static final String ACCOUNT_TYPE_TWITTER    = "twitter";

}
