/*
 * Offers four sign-in routes (Twitter, Facebook, Google and email) and closes with RESULT_OK once
 * a login session exists. Each social route stores the account type, provider token and email in
 * fields, then asks the view model whether that social account already exists. If it does, the
 * view model logs in; if not, the terms screen is opened. The intent returned by the terms screen
 * is sent on to InputEmailActivity carrying those fields. Its result, like the email login result,
 * ends this activity when ApiManager reports a login, and unmatched request codes are passed to
 * the Facebook and Twitter SDKs.
 */
package me.landarex.auth;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import me.landarex.R;
import me.landarex.auth.email.LoginEmailActivity;
import me.landarex.auth.social.InputEmailActivity;
import me.landarex.auth.viewmodel.AuthViewModel;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.ApiManager;
import me.landarex.common.api.callback.RequestCallback;
import me.landarex.common.define.DefineRequestCode;
import me.landarex.databinding.AuthActivityBinding;
import me.landarex.terms.AppTermsActivity;

public class AuthActivity extends BaseActivity {

    private AuthActivityBinding mViewBinding;
    private AuthViewModel mViewModel;

    // The callback manager for Facebook.
    private CallbackManager mFbCallbackManager;

    // The auth client for Twitter.
    private TwitterAuthClient mTwitterAuthClient;

    // The sign in client for Google.
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Holds the terms screen's result intent after it has been redirected to InputEmailActivity
     * with the sign-up extras added.
     */
    private Intent mSignUpIntent;
    /**
     * Type, email and token are written by the auth handlers before the existence check and read
     * again when the terms result arrives, so at that point they must still describe the latest
     * attempt; Twitter and Facebook set the email to null because they supply none here.
     */
    private String mCurrentType;
    private String mCurrentEmail;
    private String mCurrentToken;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AuthActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mViewModel.initView(this, null, null);
        // A successful socialLogin reaches this activity through this observer, which finishes
        // with RESULT_OK once a posted value carries a session; null values and values without a
        // session are ignored.
        mViewModel.getLiveData().observe(this, value -> {
            if (value == null || value.getSession() == null) {
                return;
            }
            setResult(RESULT_OK);
            finish();
        });

        initSocialSDK();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: email login, terms, email input and Google. Any other code goes to the
        // Facebook and Twitter SDKs.
        switch (requestCode) {
            case DefineRequestCode.REQUEST_CODE_EMAIL_LOGIN: // email login
            case DefineRequestCode.REQUEST_CODE_EMAIL_INPUT: // email input after sign up terms
                if (resultCode == RESULT_OK && ApiManager.isLogin(this)) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case DefineRequestCode.REQUEST_CODE_TERMS: // terms agreed for sign up
                // The intent returned by the terms screen is reused instead of a new one, so any
                // extras it already carries travel with the added type, token and email into
                // InputEmailActivity.
                if (resultCode == RESULT_OK && data != null) {
                    mSignUpIntent = data;
                    mSignUpIntent.putExtra("accountType", mCurrentType);
                    mSignUpIntent.putExtra("token", mCurrentToken);
                    mSignUpIntent.putExtra("email", mCurrentEmail);
                    mSignUpIntent.setComponent(new ComponentName(this, InputEmailActivity.class));
                    startActivityForResult(mSignUpIntent, DefineRequestCode.REQUEST_CODE_EMAIL_INPUT);
                }
                break;
            case DefineRequestCode.REQUEST_CODE_GOOGLE_AUTH: // Google sign in
                // A cancelled or failed sign-in makes getResult throw ApiException, which the
                // catch below handles by printing the trace, with no toast and no further request.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // The account type for this path was already set to "google" by onGoogleAuth
                    // when the sign-in intent was launched.
                    mCurrentEmail = account.getEmail();
                    mCurrentToken = account.getIdToken();

                    // Existing accounts log in directly. New ones go through terms and then email
                    // input.
                    mViewModel.socialExistCheck(mCurrentToken, "google", new RequestCallback<Boolean>() {
                        @Override public void onResponse(Boolean isExist) {
                            if (isExist) {
                                mViewModel.socialLogin(mCurrentToken, "google");
                            } else {
                                startActivityForResult(new Intent(AuthActivity.this, AppTermsActivity.class), DefineRequestCode.REQUEST_CODE_TERMS);
                            }
                        }

                        @Override public void onException(int code, Exception e) {
                            Toast.makeText(AuthActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            // Every unmatched result goes to both SDK handlers, and each one must recognise its
            // own request code; a missing client is skipped by the null checks.
            default:
                if (mFbCallbackManager != null) {
                    mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
                if (mTwitterAuthClient != null) {
                    mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Signing the Google client out here clears its cached account, so the next Google sign-in
     * starts again from account selection; any failure is reported to Crashlytics and does not
     * stop super.onDestroy from running.
     */
    @Override protected void onDestroy() {
        try {
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Called from onCreate, and it must run before any auth button handler, because those handlers
     * use mTwitterAuthClient, mFbCallbackManager and mGoogleSignInClient without null checks.
     */
    private void initSocialSDK() {
        mFbCallbackManager = CallbackManager.Factory.create();

        TwitterConfig.Builder builder = new TwitterConfig.Builder(this);
        builder.twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"));
        Twitter.initialize(builder.build());
        mTwitterAuthClient = new TwitterAuthClient();

        // requestIdToken with the web client id makes account.getIdToken() return the token that
        // is sent to socialExistCheck, and requestEmail lets account.getEmail() fill
        // mCurrentEmail.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, options);
    }

    public void onTwitterAuth(View view) {
        mCurrentType = "twitter";
        mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                mCurrentEmail = null;
                // The Twitter credential sent to the server is the token and the secret joined by
                // one space, so token "abc" with secret "xyz" becomes "abc xyz".
                mCurrentToken = session.getAuthToken().token + " " + session.getAuthToken().secret;
                mViewModel.socialExistCheck(mCurrentToken, "twitter", new RequestCallback<Boolean>() {
                    @Override public void onResponse(Boolean isExist) {
                        if (isExist) {
                            mViewModel.socialLogin(mCurrentToken, "twitter");
                        } else {
                            startActivityForResult(new Intent(AuthActivity.this, AppTermsActivity.class), DefineRequestCode.REQUEST_CODE_TERMS);
                        }
                    }

                    @Override public void onException(int code, Exception e) {
                        Toast.makeText(AuthActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override public void failure(TwitterException exception) {
                Toast.makeText(AuthActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onFacebookAuth(View view) {
        mCurrentType = "facebook";
        // The callback is registered on each click before the login starts, so the result that
        // onActivityResult forwards through mFbCallbackManager reaches this handler.
        LoginManager.getInstance().registerCallback(mFbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override public void onSuccess(LoginResult result) {
                mCurrentEmail = null;
                mCurrentToken = result.getAccessToken().getToken();
                mViewModel.socialExistCheck(mCurrentToken, "facebook", new RequestCallback<Boolean>() {
                    @Override public void onResponse(Boolean isExist) {
                        if (isExist) {
                            mViewModel.socialLogin(mCurrentToken, "facebook");
                        } else {
                            startActivityForResult(new Intent(AuthActivity.this, AppTermsActivity.class), DefineRequestCode.REQUEST_CODE_TERMS);
                        }
                    }

                    @Override public void onException(int code, Exception e) {
                        Toast.makeText(AuthActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override public void onCancel() {
                Toast.makeText(AuthActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }

            @Override public void onError(FacebookException error) {
                Toast.makeText(AuthActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
        // Request public_profile and email read permissions
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * The result comes back in the REQUEST_CODE_GOOGLE_AUTH branch of onActivityResult, where the
     * email and ID token are read.
     */
    public void onGoogleAuth(View view) {
        mCurrentType = "google";
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), DefineRequestCode.REQUEST_CODE_GOOGLE_AUTH);
    }

    public void onEmailAuth(View view) {
        mCurrentType = "email";
        // LoginEmailActivity does the login itself; this activity finishes only when it returns
        // RESULT_OK and ApiManager.isLogin is true.
        startActivityForResult(new Intent(this, LoginEmailActivity.class), DefineRequestCode.REQUEST_CODE_EMAIL_LOGIN);
        // Passing 0 for both animations opens the email screen with no transition.
        overridePendingTransition(0, 0);
    }

}
