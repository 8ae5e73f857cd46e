/*
 * Lazily created singleton for the two account queries, which both go through fetch. fetch checks
 * login, then posts the player's oauth_token plus server_id and role_id from the given params to a
 * URL from ServerUrls. AppInfo adds the common request data for the uid, and a ListenerReply hands
 * the response to the game's listener.
 */
package com.welvaren.base.plugin.base.extension.data;

import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.ListenerReply;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;

/**
 * The logged-in player's data on the platform: the account (Welvaren data) and the data the SDK
 * keeps for one of the player's game roles (SDK data). The listener hears as in
 * {@link ListenerReply}; 1 before login.
 */
public class DataManager {

    private static DataManager sInstance;

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * uid, user_name and type (account, guest or the third party).
     */
    public void fetchWelvarenData(Context context, SsjjHaiWaiListener listener) {
        // Sent with empty params, so the request carries no server_id or role_id values of its
        // own.
        fetch(ServerUrls.sAccountInfoUrl, new SsjjHaiWaiParams(), listener);
    }

    /**
     * The SDK data of the role server_id + role_id of data.
     */
    public void fetchSdkData(Context context, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        // A null data is replaced by empty params, so fetch can read server_id and role_id without
        // a null check.
        fetch(ServerUrls.sSdkDataUrl, data == null ? new SsjjHaiWaiParams() : data, listener);
    }

    private void fetch(String url, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        EmailUserInfo user = SdkManager.getInstance().getUserInfo();
        // Checked before any request is built, so a logged-out call answers 1 at once and sends
        // nothing.
        if (!SdkManager.getInstance().isLogin()) {
            ListenerReply.tell(listener, 1, "not logged in", null);
            return;
        }
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST).url(url)
                .param("oauth_token", user.oauthToken).param("server_id", data.get("server_id"))
                .param("role_id", data.get("role_id")).build();
        AppInfo.getInstance().prepareRequest(request, user.uid);
        HttpHelper.getInstance().execute(request, new ListenerReply(listener));
    }
}
