/*
 * Receives the result of the exit image download. The body of a successful response is stored as
 * ExitDialog.exitImagePath. An unsuccessful code or an HTTP error is only logged and leaves the
 * path unchanged.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpResponse;

/**
 * Takes the saved exit image: its path becomes what ExitDialog.show hands to the exit view.
 */
class FileDownloadCallback extends HttpResponseCallback {

    /**
     * Both fields are used only in the log lines.
     */
    private final String fileName;
    private final String url;

    FileDownloadCallback(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        if (response.isSuccessful()) {
            ExitDialog.exitImagePath = response.getBody();
            Ut.logBaseI("exit_ui: saved " + url + " as " + fileName);
        } else {
            Ut.logBaseE("exit_ui: " + url + " answered " + response.getCode());
        }
    }

    @Override
    public void onFailure(HttpError error) {
        Ut.logBaseE("exit_ui: " + url + " " + error.getMessage());
    }
}
