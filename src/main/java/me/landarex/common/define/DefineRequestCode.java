/*
 * Lists integer request codes in three bands: 4870 to 4874 for app screens, 5870 to 5872 and 5970
 * to 5971 for email and input screens, and 9001 to 9003 for Google, Twitter and Facebook sign-in.
 * Every value is distinct, so a code identifies one request.
 */
package me.landarex.common.define;

public class DefineRequestCode {

    /**
     * Values here run consecutively, so a new screen code should take a number not already used
     * anywhere in this class.
     */
    public static final int REQUEST_CODE_AUTH          = 4870;
    public static final int REQUEST_CODE_TERMS         = 4871;
    public static final int REQUEST_CODE_ADD_ALARM     = 4872;
    public static final int REQUEST_CODE_HOME          = 4873;
    public static final int REQUEST_CODE_ADD_CHARACTER = 4874;
    public static final int REQUEST_CODE_EMAIL_LOGIN   = 5870;
    public static final int REQUEST_CODE_EMAIL_FIND_PASSWORD= 5871;
    public static final int REQUEST_CODE_EMAIL_SIGN_UP = 5872;
    public static final int REQUEST_CODE_EXTRA_INPUT   = 5970;
    public static final int REQUEST_CODE_EMAIL_INPUT   = 5971;

    // 외부 양식에 대한 requestCode
    public static final int REQUEST_CODE_GOOGLE_AUTH    = 9001;
    /**
     * The external sign-in codes follow Google at 9001, so the order is Google, Twitter, then
     * Facebook, not the order of DefineAccountType.
     */
    public static final int REQUEST_CODE_TWITTER_AUTH   = 9002;
    public static final int REQUEST_CODE_FACEBOOK_AUTH  = 9003;

}
