/*
 * Static state for the customer-service page, filled in a fixed order: init(Context, type) stores
 * the app Context and type, parseTypeData takes the page address from the game config, and init()
 * takes the logged-in uid. updateLanguage and setStateCallback may be called at any time. open
 * refuses unless the type is SELF and an address exists, then builds the query and opens the SDK
 * web view. Web view events come back through one listener: page callbacks (102) are parsed and
 * passed to handleCallback, and everything else goes straight to the state callback.
 */
package com.welvaren.base.plugin.base.extension.customerservice;

import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The game's customer service: its page and its state callbacks.
 */
public class CustomerService {

    public enum CustomerServiceType {
        SELF
    }

    static Context sContext;
    static CustomerServiceType sType;
    /**
     * The page of the customer service, from the game config.
     */
    static String sServiceUrl = "";
    /**
     * The logged-in player the service talks to.
     */
    static String sUserId = "";
    /**
     * The page's language; empty: the SDK's.
     */
    static String sLanguage = "";
    static SsjjHaiWaiListener sStateCallback;

    public static void init(Context context, CustomerServiceType type) {
        sContext = context.getApplicationContext();
        sType = type;
    }

    /**
     * Takes the player who just logged in.
     */
    public static void init() {
        // Meant for after login; until it runs, sUserId stays empty and open builds its common
        // params with that empty id.
        sUserId = SdkManager.getInstance().getUserInfo().uid;
    }

    /**
     * Reads the customer-service page from the game config.
     */
    public static void parseTypeData(Context context, JSONObject data) {
        // Passes the current address as the fallback value.
        sServiceUrl = Ut.getJsonString(data, "customer_service_url", sServiceUrl);
    }

    public static void updateLanguage(String language) {
        sLanguage = language == null ? "" : language;
    }

    public static void setStateCallback(SsjjHaiWaiListener listener) {
        sStateCallback = listener;
    }

    /**
     * Opens the page in the SDK web view with the common params (uid: the logged-in player), the
     * game's player, name and role, and the page's language. The page's callbacks go to
     * handleCallback; its closing reaches the state callback as the web view's 101.
     */
    public static void open(Context context, String userId, String showName, String roleId) {
        if (sType != CustomerServiceType.SELF || Ut.isStringEmpty(sServiceUrl)) {
            Ut.showLogToast(context, "customer service is not set up");
            return;
        }
        Map<String, String> params = AppInfo.getInstance().buildParams(sUserId);
        params.put("user_id", userId);
        params.put("show_name", showName);
        params.put("role_id", roleId);
        if (!Ut.isStringEmpty(sLanguage)) {
            params.put("lang", sLanguage);
        }
        // The params are joined with & when the address already has a query, so .../help?g=1
        // becomes .../help?g=1&user_id=...; otherwise they are joined with ?.
        String url = sServiceUrl + (sServiceUrl.contains("?") ? "&" : "?") + Ut.encodeUrl(params);
        WelvarenWebViewActivity.openWithListener(context, url, "", new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int state, String msg, SsjjHaiWaiParams params) {
                // 102 carries the page's JSON under hw_param_webview_callback. Other states, such
                // as 101 on closing, pass through with their own params.
                if (state == 102) {
                    handleCallback(toMap(params.get("hw_param_webview_callback")));
                } else if (sStateCallback != null) {
                    sStateCallback.onCallback(state, msg, params);
                }
            }
        });
    }

    /**
     * Hands a callback of the service (the page's JSON object, or one the game passes on) to the
     * state callback as 102 with its entries as params.
     */
    public static void handleCallback(Map<String, String> data) {
        // Without a state callback the data is dropped; an empty map still yields a 102 with no
        // params.
        if (sStateCallback == null || data == null) {
            return;
        }
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            params.add(entry.getKey(), entry.getValue());
        }
        sStateCallback.onCallback(102, "callback", params);
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Text that is not a JSON object is logged, and the map built so far is returned,
            // often empty, so a bad callback still reaches handleCallback.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
        return map;
    }
}
