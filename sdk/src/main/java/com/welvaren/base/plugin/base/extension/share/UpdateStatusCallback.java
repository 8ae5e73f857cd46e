/*
 * Writes the reply to the share-status update to the SDK log: the body on success, the error
 * message on failure. Nothing goes back to the game or to the dialogs.
 */
package com.welvaren.base.plugin.base.extension.share;

import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpResponse;

/**
 * Result of the share-status update. It is only logged: the reward has already been given.
 */
final class UpdateStatusCallback extends HttpResponseCallback {

    @Override
    public void onSuccess(HttpResponse response) {
        Ut.logBaseI("ShareAndLike", "更新分享状态:" + response.getBody());
    }

    @Override
    public void onFailure(HttpError error) {
        Ut.logBaseE("ShareAndLike", "更新分享状态失败:" + error.getMessage());
    }
}
