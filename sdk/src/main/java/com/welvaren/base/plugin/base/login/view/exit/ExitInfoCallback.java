/*
 * Handles the exit dialog's info response. It stores the link fields on ExitDialog and resets the
 * image path. It then either points the path at an image file already in the cache or asks
 * ExitDialog to download it. A parse failure, an error answer or an HTTP failure is only logged
 * and leaves the earlier fields as they were.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.JsonResponseParser;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONObject;

import java.io.File;

/**
 * Reads the exit dialog's info: data {img_url, link_type, link_url, link_id}. The image is
 * fetched into the cache under the md5 of its url, once per url; until it is there the dialog
 * shows the default image.
 */
class ExitInfoCallback extends HttpResponseCallback {

    @Override
    public void onSuccess(HttpResponse response) {
        JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!(data instanceof JSONObject)) {
                    Ut.logBaseE("exit_ui: no info in " + data);
                    return;
                }
                JSONObject info = (JSONObject) data;
                // A missing link_type defaults to open_web; a missing link_url or link_id becomes
                // an empty string.
                ExitDialog.linkType = info.optString("link_type", "open_web");
                ExitDialog.linkUrl = info.optString("link_url", "");
                ExitDialog.linkId = info.optString("link_id", "");
                // The path is cleared first, so the default image shows until a cached or
                // downloaded file sets a path.
                ExitDialog.exitImagePath = "";

                String imgUrl = info.optString("img_url", "");
                String fileName = ExitDialog.md5OfUrl(imgUrl);
                String dir = ExitDialog.getCacheDir(ExitDialog.appContext);
                // When md5OfUrl gives no file name or there is no cache dir, the method ends here
                // with the path left empty.
                if (fileName == null || dir == null) {
                    return;
                }
                if (new File(dir, fileName).isFile()) {
                    // An existing file is used without a new request; only a missing file is
                    // downloaded.
                    ExitDialog.exitImagePath = dir + fileName;
                } else {
                    ExitDialog.postRequest(dir, fileName, imgUrl);
                }
            }

            @Override
            public void onFailed(String resultMsg, JSONObject responseObj) {
                Ut.logBaseE("exit_ui: " + resultMsg);
            }

            @Override
            public void onException(Exception e) {
                Ut.logBaseException(e);
            }
        });
    }

    @Override
    public void onFailure(HttpError error) {
        Ut.logBaseE("exit_ui: " + error.getMessage());
    }
}
