/*
 * Receives the social-status response for openShareDialog and opens the share dialog on both
 * outcomes. With parsed server times it calls showShareDialog; when parsing or the request fails,
 * it calls startShareFlow, which uses locally stored times. Each path lowers requestInFlight after
 * the dialog step, so a later openShareDialog can fetch again.
 */
package com.welvaren.base.plugin.base.extension.share;

import android.app.Activity;

import com.welvaren.base.plugin.base.extension.share.config.ShareConfig;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpResponse;

final class ShareTimeCallback extends HttpResponseCallback {
    final Activity activity;
    final ShareConfig config;
    final int shareType;
    final SsjjHaiWaiListener listener;

    ShareTimeCallback(Activity activity,  ShareConfig config, int shareType, SsjjHaiWaiListener listener){
        this.activity = activity;
        this.config = config;
        this.shareType = shareType;
        this.listener = listener;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        Ut.logBaseI("ShareAndLike", "获取后台数据成功:" + response.getBody());

        // parseJson returns null for any non-zero code or malformed body, which selects the
        // local-time branch below.
        ShareAndLikeManager.ShareTimes times = new ShareAndLikeManager.ShareTimes().parseJson(response.getBody());
        if (times != null) {
            ShareAndLikeManager.showShareDialog(activity, this.config, shareType, times, listener);
        } else {
            Ut.logBaseE("ShareAndLike", "服务器下发信息解析错误...");
            ShareAndLikeManager.startShareFlow(activity, this.config, shareType, listener);
        }
        // Lowered only here and in onFailure, after the dialog has been created.
        ShareAndLikeManager.requestInFlight = false;
    }

    @Override
    public void onFailure(HttpError error) {
        Ut.logBaseE("ShareAndLike", "获取后台分享时间失败，使用本地时间,msg:" + error.getMessage());

        ShareAndLikeManager.startShareFlow(activity, this.config, shareType, listener);
        ShareAndLikeManager.requestInFlight = false;
    }
}
