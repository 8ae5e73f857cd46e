// Stand-in for the maker's Facebook entry (sign-in and sharing through the Facebook SDK). Facebook
// can't be reached here: a sign-in answers with the error set up with answerLoginError, else the
// account token set up with answerLogin, a share with the outcome set up with answerShare; with
// none set up the user cancels; app events are kept by name.
package com.welvaren.third.fb;

import android.app.Activity;
import android.content.Context;

import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareParams;
import com.welvaren.third.model.ShareResult;
import com.welvaren.third.params.ParamBundle;

import java.util.ArrayList;
import java.util.List;

public class FacebookEntry {

    private static FacebookEntry sInstance;

    int shareState = 1;
    String shareMsg = "share cancelled";
    ShareParams lastShare;
    String loginToken;
    String loginError;
    boolean loggedIn;
    private final List<String> events = new ArrayList<String>();

    public static synchronized FacebookEntry getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookEntry();
        }
        return sInstance;
    }

    /**
     * The outcome of the next shares: state 0 posts them.
     */
    public void answerShare(int state, String msg) {
        shareState = state;
        shareMsg = msg;
    }

    /**
     * The account token of the next sign-ins; null: the user cancels them.
     */
    public void answerLogin(String token) {
        loginToken = token;
    }

    /**
     * The error of the next sign-ins; null: none.
     */
    public void answerLoginError(String msg) {
        loginError = msg;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Code 0 with the token under "facebookLoginToken", 1 with the error, or 2 when the user cancels.
     */
    public void login(Activity activity, ResultCallback callback) {
        if (loginError != null) {
            callback.onCallback(1, loginError, null);
            return;
        }
        loggedIn = loginToken != null;
        ParamBundle data = new ParamBundle();
        data.put("facebookLoginToken", loginToken);
        callback.onCallback(loggedIn ? 0 : 2, loggedIn ? "facebook login success" : "facebook login cancelled", data);
    }

    public void logout() {
        loggedIn = false;
    }

    /**
     * App events are kept by name, in order.
     */
    public void logEvent(Context context, String eventName, ParamBundle params) {
        events.add(eventName);
    }

    public List<String> getEvents() {
        return events;
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    public void shareToFB(Activity activity, ShareParams params, SocialCallback callback) {
        lastShare = params;
        if (callback != null) {
            callback.onCallback(shareState, shareMsg, shareState == 0 ? new ShareResult() : null);
        }
    }
}
