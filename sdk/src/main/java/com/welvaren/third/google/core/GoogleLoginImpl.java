/*
 * Signs the user in with Google by one of two paths, chosen by whether Google Play services are
 * available. With Play services, init creates a Credential Manager and a single-thread executor,
 * login requests a Sign in with Google credential, and handleCredentialResponse takes the ID token
 * out of it. Without them, init prepares an AppAuth state and endpoint configuration. login then
 * launches a browser authorization with request code 43998, the host activity passes the result
 * back through onLoginResult, and handleAuthorizationResponse exchanges the code for tokens. Both
 * paths report success as code 0 with the ID token under googleLoginToken, and failure as code 1.
 */
package com.welvaren.third.google.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.EventTracker;
import com.welvaren.utils.analytics.error.ErrorReporter;
import com.welvaren.utils.common.log.CommonLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

public class GoogleLoginImpl implements ILogin {
    /**
     * Set only on the Play services path of init. While it is null, login returns early and logout
     * does nothing.
     */
    private CredentialManager credentialManager;
    /**
     * Set only when init takes the web path; release clears it.
     */
    private AuthorizationServiceConfiguration serviceConfiguration;
    /**
     * Collects the web path's authorization and token results. It is null after the Play services
     * path of init or after release, and handleAuthorizationResponse then stops early.
     */
    private AuthState authState;
    /**
     * The context given to init, used later for the credential request, event tracking and the
     * token exchange service.
     */
    private Context context;
    /**
     * The single thread on which Credential Manager callbacks are delivered, so
     * handleCredentialResponse and the logout callbacks run off the main thread.
     */
    ExecutorService executor;
    @Override
    public boolean init(Context context, ParamBundle param, ResultCallback callback) {
        this.context = context;
        // Returns true on either branch and false only when setup throws. login checks Play
        // services again, so if availability changes after init, login can find the other path's
        // fields unset.
        try {
            if (isGmsAvailable(context)) {
                credentialManager = CredentialManager.create(context);
                executor = Executors.newSingleThreadExecutor();
            } else {
                // Parsing an empty JSON object gives a fresh AuthState with no tokens.
                authState = AuthState.jsonDeserialize("{}");
                // These are the authorization and token endpoints that the web path's request and
                // code exchange use.
                serviceConfiguration = new AuthorizationServiceConfiguration(Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"), Uri.parse("https://www.googleapis.com/oauth2/v4/token"));
            }

            return true;
        }catch (Throwable e){
            Ut.logCommonE("GoogleLoginImpl", "Google init e: " + e.getMessage());
            Ut.logCommonException("GoogleLoginImpl", e);
        }
        return false;
    }
    /**
     * A Google ID token custom credential reaches the callback with code 0, a failed ID token parse
     * with code 1. Passkey, password and unknown credential types are only logged, and the
     * callback is never invoked for them.
     */
    private void handleCredentialResponse(GetCredentialResponse response, ResultCallback callback) {
        // Handle the successfully returned credential.
        Credential credential = response.getCredential();

        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
            Log.i("GoogleLoginImpl", "json:"+responseJson);
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            Log.i("GoogleLoginImpl", "username:"+username);
        } else if (credential instanceof CustomCredential) {
            CustomCredential customCredential = (CustomCredential) credential;
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(customCredential.getType())) {
                try {
                    // Use googleIdTokenCredential and extract the ID to validate and
                    // authenticate on your server.
                    GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());
                    Log.i("GoogleLoginImpl", "token received");
                    Log.i("GoogleLoginImpl", "id:"+googleIdTokenCredential.getId());
                    Log.i("GoogleLoginImpl", "DisplayName:"+googleIdTokenCredential.getDisplayName());
                    ParamBundle paramBundle = new ParamBundle();
                    paramBundle.put("googleLoginToken", googleIdTokenCredential.getIdToken());
                    // Only the ID token is passed on; the id and display name are only logged.
                    callback.onCallback(0, "google login success", paramBundle);

                } catch (Exception e) {
                    CommonLogger.logError("Received an invalid google id token response", e);
                    // A parse failure sends null instead of an empty bundle.
                    callback.onCallback(1, "google login failed", null);
                }
            } else {
                // Catch any unrecognized credential type here.
                CommonLogger.logMessage("Unexpected type of credential");
            }
        } else {
            // Catch any unrecognized credential type here.
            CommonLogger.logMessage("Unexpected type of credential");
        }
    }
    @Override
    public boolean hasLib() {
        try {
            // Only ClassNotFoundException counts as absent, and it is logged.
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInOptions");
             return true;
        } catch (ClassNotFoundException e) {
            Ut.logBaseException(e);
        }

        return false;
    }

    @Override
    public void login(final Activity activity, ParamBundle param, final ResultCallback callback) {
        try {
            Ut.logCommonI("GoogleLoginImpl", "start google signin");
            // Availability is checked again here, regardless of the branch init took.
            if(isGmsAvailable(activity)){
                //检查如果未设定则退出
                if (credentialManager == null) {
                    // Returns without invoking the callback, so the caller gets no result on this
                    // path.
                    Ut.logCommonI("GoogleLoginImpl", "mCredentialManager is null, stop google login");
                    EventTracker.trackEvent(activity, "sdk login", "hw_sdk_start_google_login", "start old google client login");
                    return;
                }
                EventTracker.trackEvent(activity, "sdk login", "hw_sdk_start_google_login", "start google client login");
                // The server client ID comes from manifest meta-data
                // "com.welvaren.google.oauthclientid". The web path reads a different key.
                GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(Ut.getMetaDataString(activity, "com.welvaren.google.oauthclientid")).build();
                GetCredentialRequest request = new GetCredentialRequest.Builder()
                        .addCredentialOption(googleIdOption)
                        .build();
                // A null cancellation signal means the request cannot be cancelled. Results are
                // delivered on executor.
                credentialManager.getCredentialAsync(context, request, null,  executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>(){
                    @Override
                    public void onResult(GetCredentialResponse getCredentialResponse) {
                        EventTracker.trackEvent(context, "sdk login", "hw_sdk_first_gl_client_auth_suc", "first google login suc");
                        handleCredentialResponse(getCredentialResponse, callback);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        Ut.logBaseI("登录失败：" + e.getMessage());
                        EventTracker.trackEvent(context, "sdk login", "hw_sdk_first_gl_client_auth_fail", "first login fail msg: " + e.getMessage());
                        ErrorReporter.getInstance().report(203036, e.getMessage());
                        // Cancellation is recognised only by the message text containing
                        // "cancelled". Cancellation and other errors tell the callback code 1.
                        if(e.getMessage() != null && e.getMessage().contains("cancelled")){
                            Ut.logBaseI("用户登录取消");
                        }
                        callback.onCallback(1, "google login failed", null);
                    }
                });
            }else {
                // If this key has no client ID, the web login returns without invoking the
                // callback.
                if(Ut.isStringEmpty(Ut.getMetaDataString(activity, "com.welvaren.google.android.oauthclientid"))){
                    Ut.logCommonI("GoogleLoginImpl", "google android clienid is empty");
                    return;
                }
                EventTracker.trackEvent(activity, "sdk login", "hw_sdk_start_google_web_login", "start google web login");
                // This is the authorization code flow. The code returned later to onLoginResult is
                // exchanged for tokens in handleAuthorizationResponse.
                AuthorizationRequest.Builder authRequestBuilder =
                        new AuthorizationRequest.Builder(
                                serviceConfiguration,
                                Ut.getMetaDataString(activity, "com.welvaren.google.android.oauthclientid"),
                                ResponseTypeValues.CODE,
                                Uri.parse(activity.getPackageName() + ":/oauth2redirect"));
                // The openid scope asks for an ID token in the token response, and that token is
                // what the callback returns.
                authRequestBuilder.setScopes("openid", "email", "profile");
                AuthorizationRequest authRequest = authRequestBuilder.build();
                AuthorizationService authService = new AuthorizationService(activity);
                Intent authIntent = authService.getAuthorizationRequestIntent(authRequest);
                // 43998 must match the request code that onLoginResult checks. The redirect URI is
                // built from the package name, e.g. com.example.game:/oauth2redirect.
                activity.startActivityForResult(authIntent, 43998);
                // This service only builds the intent. The code exchange later creates its own
                // AuthorizationService.
                authService.dispose();
            }
        } catch (Exception e) {
            // An exception on either path is logged and reported under 203010, but the callback is
            // not invoked.
            Ut.logCommonI("GoogleLoginImpl", "google singin e:" + e.toString());
            ErrorReporter.getInstance().report(203010, e.getMessage());
        }
    }

    @Override
    public void logout() {
        try {
            // Only the Play services path has credential state to clear; authState of the web path
            // is left as it is. Both outcomes are only logged.
            if (credentialManager != null) {
                ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
                credentialManager.clearCredentialStateAsync(clearRequest, null, executor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void unused) {
                        Log.i("GoogleLoginImpl", "退出成功");
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        Log.i("GoogleLoginImpl", "退出失败");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data, ResultCallback callback) {
        // Without a callback the result is dropped before authState is touched.
        if (callback == null) {
            return;
        }
        // Other request codes are ignored.
        if (requestCode == 43998) {
            handleAuthorizationResponse(data, callback);
        }
    }

    private void handleAuthorizationResponse(final Intent intent, final ResultCallback callback) {
        // Here authState is null because init took the Play services path or release ran. The
        // failure is tracked and reported, but the callback is not invoked.
        if (authState == null) {
            EventTracker.trackEvent(context, "sdk login", "hw_sdk_google_web_login_fail", "google login failed: authState is null");
            ErrorReporter.getInstance().report(203010, "google login failed: authState is null");
            return;
        }
        AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
        AuthorizationException error = AuthorizationException.fromIntent(intent);
        // authState is updated before the error check, so it also records a failed authorization.
        // An intent with neither a response nor an error (the user backed out) leaves it as it is.
        if (response != null || error != null) {
            authState.update(response, error);
        }
        // A null response with no error also ends in code 1, for example when the browser was
        // closed without an answer.
        if (error != null || response == null) {
            // An authorization error is reported and tracked; the callback gets code 1 either way.
            if(error != null) {
                EventTracker.trackEvent(context, "sdk login", "hw_sdk_google_web_login_fail", "google login error:" + error.getMessage());
                ErrorReporter.getInstance().report(203010, "google login error:" + error.getMessage());
            }
            callback.onCallback(1, "google login failed", null);
        } else {
            Ut.logCommonI(String.format(
                    "Handled Authorization Response %s ",
                    authState.jsonSerializeString()));
            // A new service is created for the exchange and disposed in its callback before the
            // result is handled.
            final AuthorizationService service = new AuthorizationService(context);
            // The token request is built from the authorization code in the response just
            // received.
            service.performTokenRequest(
                    response.createTokenExchangeRequest(),
                    new AuthorizationService.TokenResponseCallback() {
                        @Override public void onTokenRequestCompleted(
                                TokenResponse tokenResponse, AuthorizationException exception) {
                            service.dispose();
                            // An exception wins over any token response. The callback gets code 1
                            // first, and the OAuth error field is then reported and tracked.
                            if (exception != null) {
                                callback.onCallback(1, "google login failed", null);
                                ErrorReporter.getInstance().report(203010, exception.error);
                                EventTracker.trackEvent(context, "sdk login", "hw_sdk_google_web_login_fail", "google login failed：" + exception.error);
                            } else {
                                if (tokenResponse != null) {
                                    Ut.logCommonI("Token Response received");
                                    // The token response is folded into authState only on success.
                                    authState.update(tokenResponse, exception);
                                    ParamBundle paramBundle = new ParamBundle();
                                    paramBundle.put("googleLoginToken", tokenResponse.idToken);
                                    callback.onCallback(0, "google login success", paramBundle);
                                    EventTracker.trackEvent(context, "sdk login", "hw_sdk_google_web_login_suc", "google web login suc");
                                    Ut.logCommonI("GoogleLoginImpl", "google sign in successful");
                                } else {
                                    //其他未知异常
                                    //登录失败
                                    callback.onCallback(1, "google login failed", null);
                                    EventTracker.trackEvent(context, "sdk login", "hw_sdk_google_web_login_fail", "google login failed: response is null");
                                    ErrorReporter.getInstance().report(203010, "google login failed: response is null");
                                }
                            }
                        }
                    });
        }
    }

    private boolean isGmsAvailable(Context context) {
        boolean result = true;
        if (context == null) {
            // no context: treat GMS as available
            return true;
        }
        // Any status other than SUCCESS, such as Play services missing or out of date, selects the
        // web path.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            result = false;
        }
        if (result) {
            Ut.logCommonI("GoogleLoginImpl", "gms supported");
        } else {
            Ut.logCommonI("GoogleLoginImpl", "gms is not supported");
        }
        return result;
    }
    public boolean invoke(String methodId, ParamBundle params, ResultCallback callback) {
        // Always false; the login flows run through login and onLoginResult.
        return false;
    }

    public void release() {
        // Only the web-path state is cleared; credentialManager and executor are left as they are.
        // A later web result then stops at the authState null check.
        authState = null;
        serviceConfiguration = null;
    }
}
