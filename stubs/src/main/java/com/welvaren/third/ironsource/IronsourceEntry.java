// Stand-in for the ironSource ads entry. No ad network can be reached here: it records that the
// ads were set up on the game's activity; a rewarded video is available, and rewarded or closed
// unwatched, as answerRewardedVideo set up (none by default).
package com.welvaren.third.ironsource;

import android.app.Activity;

import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;

public class IronsourceEntry {

    private static IronsourceEntry sInstance;

    Activity activity;
    boolean videoAvailable;
    boolean videoRewarded;

    public static synchronized IronsourceEntry getInstance() {
        if (sInstance == null) {
            sInstance = new IronsourceEntry();
        }
        return sInstance;
    }

    public void initAdvertise(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether a rewarded video is ready, and whether the player watches the next ones to the end.
     */
    public void answerRewardedVideo(boolean available, boolean rewarded) {
        videoAvailable = available;
        videoRewarded = rewarded;
    }

    public boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /**
     * Code 0 with the placement and user when the reward is given, 1 when the video is closed
     * unwatched, 2 when no video can be shown.
     */
    public void showRewardedVideoAd(String placementName, String userId, ResultCallback callback) {
        if (!videoAvailable) {
            callback.onCallback(2, "rewarded video not available", null);
            return;
        }
        ParamBundle data = new ParamBundle();
        data.put("placementName", placementName);
        data.put("userId", userId);
        callback.onCallback(videoRewarded ? 0 : 1, videoRewarded ? "rewarded video rewarded" : "rewarded video closed", videoRewarded ? data : null);
    }

    public boolean isInitialized() {
        return activity != null;
    }
}
