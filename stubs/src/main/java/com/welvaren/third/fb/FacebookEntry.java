// Stand-in for the maker's Facebook entry (sharing through the Facebook SDK). Facebook can't be
// reached here: a share is kept and answered with the outcome that a test or run set up with
// answerShare; with none set up the user cancels it.
package com.welvaren.third.fb;

import android.app.Activity;

import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareParams;
import com.welvaren.third.model.ShareResult;

public class FacebookEntry {

    private static FacebookEntry sInstance;

    int shareState = 1;
    String shareMsg = "share cancelled";
    ShareParams lastShare;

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
