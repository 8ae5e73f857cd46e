/*
 * Holds the game's identity and the device facts in a lazily created singleton, and builds the
 * common params that requests carry. buildParams is the single source of those params. The
 * getCommonHttpRequestInfo variants, getQueryParams, prepareRequest and addCommonParams each place
 * its output in a different target. sign() hashes a sorted param map with the client key.
 * init(Context) must run first, since before it the getters that need a context return "" or fail
 * quietly. setClientId and setClientKey must run before any request is built or signed.
 */
package com.welvaren.base.plugin.base.init.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.welvaren.base.plugin.base.BaseLanguageAdapter;
import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.request.CommonParams;
import com.welvaren.utils.http.core.model.HttpRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * The game's identity on the platform (client id and key) and the common params every request
 * carries.
 */
public class AppInfo {

    private static AppInfo sInstance;

    private String clientId = "";
    private String clientKey = "";
    private String identifier = "";
    private String channel = "";
    private String serverId = "";
    private int screenWidth;
    private int screenHeight;
    private Context context;

    public static synchronized AppInfo getInstance() {
        if (sInstance == null) {
            sInstance = new AppInfo();
        }
        return sInstance;
    }

    /**
     * Reads the package name, the channel from the manifest and the screen size.
     */
    public void init(Context context) {
        identifier = context.getPackageName();
        // The application context is kept rather than the caller's, so a held Activity is never
        // leaked.
        this.context = context.getApplicationContext();
        channel = Ut.getMetaDataString(context, "com.welvaren.channel");
        // The size is read once here, so it reflects the orientation at init time. getScreenStr
        // then reports it as, for example, "1080x2340".
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getChannel() {
        return channel;
    }

    public String getServerId() {
        return serverId;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The common params of a request; uid is added when given.
     */
    public Map<String, String> buildParams(String uid) {
        // A TreeMap keeps the keys sorted. Both the encoded query and the signature therefore see
        // them in the same order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("client_id", clientId);
        params.put("channel", channel);
        params.put("package", identifier);
        params.put("os", "android");
        params.put("sdk_version", Version.getPlatSdkVersion());
        params.put("lang", BaseLanguageAdapter.getCurrentSpecLang());
        // The time is sent in whole seconds: 12345 ms gives "12".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // An empty uid leaves the key out entirely instead of sending a blank value.
        if (!Ut.isStringEmpty(uid)) {
            params.put("uid", uid);
        }
        return params;
    }

    public CommonParams getCommonHttpRequestInfo(String uid) {
        CommonParams commonParams = new CommonParams();
        commonParams.getParams().putAll(buildParams(uid));
        // The logged-in player's token tells the platform whom the request is for.
        if (BaseLoginAdapterImpl.getInstance().isLogin()) {
            // The header is added only while logged in. A logged-out call carries the same params
            // with no Authorization header.
            commonParams.getHeaders().put("Authorization", "Bearer " + BaseLoginAdapterImpl.getInstance().getUserInfo().token);
        }
        return commonParams;
    }

    /**
     * The common params as query params (inUrl) or body params, signed when sign is true.
     */
    public CommonParams getCommonHttpRequestInfo(String uid, boolean sign, boolean inUrl) {
        Map<String, String> params = buildParams(uid);
        // The signature is computed before "sign" is added, so it never covers itself.
        if (sign) {
            params.put("sign", sign(params));
        }
        CommonParams commonParams = new CommonParams();
        (inUrl ? commonParams.getUrlParams() : commonParams.getParams()).putAll(params);
        return commonParams;
    }

    /**
     * The common params as an encoded query, without '?'.
     */
    public String getQueryParams(String uid) {
        return Ut.encodeUrl(buildParams(uid));
    }

    public String getAppName() {
        // It returns "" until init has stored a context.
        return context == null ? "" : Ut.getAppName(context);
    }

    public String getAppId() {
        return getAppName();
    }

    public String getChannelId() {
        return channel;
    }

    public String getDid() {
        // It returns "" until init has stored a context. Otherwise it reads the device's
        // ANDROID_ID setting.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The login type (1, 3, 4, 6) of the last login or register.
     */
    public String getRegType() {
        return String.valueOf(BaseLoginAdapterImpl.sSsjjLoginType);
    }

    public String getRegisterStatus() {
        return getRegType();
    }

    public String getAppVersion() {
        try {
            // Before init the context is null. The exception is caught and "" is returned, as it
            // is for an unknown package.
            return context.getPackageManager().getPackageInfo(identifier, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDevice() {
        return Build.MODEL;
    }

    public String getDeviceModel() {
        return getDevice();
    }

    public String getScreenStr() {
        return screenWidth + "x" + screenHeight;
    }

    public String getScreenSize() {
        return getScreenStr();
    }

    public CommonParams getCommonParams(String uid) {
        return getCommonHttpRequestInfo(uid);
    }

    /**
     * Adds the common params to the request and, when it asks for it, the signature: the md5 of
     * its sorted body params followed by the client key.
     */
    public void prepareRequest(HttpRequest request, String uid) {
        Map<String, String> params = request.getPostParams();
        for (Map.Entry<String, String> entry : buildParams(uid).entrySet()) {
            // Params the request already carries win over common params with the same key. For
            // example, a request's own "lang" is kept.
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        if (request.isSign()) {
            // Any old sign value is removed before hashing, so a stale signature never becomes
            // part of the new one.
            params.remove("sign");
            params.put("sign", sign(params));
        }
    }

    public void addCommonParams(HttpRequest request, String uid) {
        prepareRequest(request, uid);
    }

    public void addCommonParams(WelvarenParameters parameters) {
        // These are the unsigned common params with no uid and no token header.
        for (Map.Entry<String, String> entry : buildParams("").entrySet()) {
            parameters.add(entry.getKey(), entry.getValue());
        }
    }

    String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The params are copied into a TreeMap, so the hash does not depend on the order of the
        // input map. Each pair is written as "key=value&" and the client key follows the last '&'.
        // For example, {time=12, client_id=7} with key K hashes "client_id=7&time=12&K".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return Ut.md5(builder.append(clientKey).toString());
    }
}
