/*
 * Decides after login whether the user must complete real-name verification, and drives the
 * verification flow. loadConfig stores the server settings, and startVerify then uses scope,
 * channel and the user's new-user flag to pick an outcome: skip, open the verification UI, or
 * first ask the FunTap check endpoint. The FunTap path opens a web page, then rechecks FunTap and
 * the SDK's own verified-status endpoint after the user submits. It reopens the page through
 * retryVerify while either check says the user is still unverified. retryCount is shared by all
 * these async callbacks and is reset to 0 on every outcome that ends the flow.
 */
package com.welvaren.base.plugin.base.extension.realname;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.realname.nativeui.NativeRealNameUi;
import com.welvaren.base.plugin.base.extension.realname.webview.RealNameWebViewActivity;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetConfig;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.EventTracker;
import com.welvaren.utils.common.JsonResponseParser;
import com.welvaren.utils.common.request.CommonParams;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONObject;

/**
 * 实名制相关处理
 */
public class RealNameManager {
    private static RealNameManager instance;
    private RealNameConfig config;
    /**
     * With this limit, the retry check in retryVerify allows a reopen on every failure until the
     * counter reaches Integer.MAX_VALUE.
     */
    private final int maxRetry = Integer.MAX_VALUE;
    /**
     * Counts reopenings in the current flow; it is reset on success, on errors and on page load
     * failures, so each new flow starts at 0.
     */
    private int retryCount;

    private RealNameManager() {
        retryCount = 0;
    }

    public static RealNameManager getInstance() {
        if (instance == null) {
            synchronized (RealNameManager.class) {
                if (instance == null) {
                    instance = new RealNameManager();
                }
            }
        }
        return instance;
    }


    /**
     * 加载实名制配置信息
     */
    public void loadConfig(JSONObject authInfoData) {
        // After this call config is never null; null input gives an empty config instead, so
        // startVerify reads empty settings rather than stopping at its null check.
        config = new RealNameConfig().parse(authInfoData);
        if (config == null) {
            config = new RealNameConfig();
        }
    }


    public void startVerify(final Context context) {
        // Only true if loadConfig has never been called.
        if (config == null) {
            Ut.logBaseI("RealName", "配置信息为空，不开启实名制");
            return;
        }

        if (config.isEnabled()) {
            Ut.logBaseI("RealName", "url：" + config.getCheckLink());
            // The token value is never logged, only whether it is present.
            Ut.logBaseI("RealName", "token:" + (Ut.isStringEmpty(config.getToken()) ? "" : "***"));
            Ut.logBaseI("RealName", "scope:" + config.getScope());
            if (!Ut.isStringEmpty(config.getLocation())) {
                Ut.logBaseI("RealName", "location:" + config.getLocation());
            }

            EventTracker.logEvent(context, "realname", "rn_enable", "");

            EmailUserInfo userInfo = SdkManager.getInstance().getUserInfo();
            // Only the exact flag "1", ignoring case, counts as a new user; any other value,
            // including null, takes the existing-user path.
            if ("1".equalsIgnoreCase(userInfo.newUserFlag)) {
                //新用户，需要实名制
                Ut.logBaseI("RealName", "新用户，需要实名制");
                EventTracker.logEvent(context, "realname", "rn_new_user_required", "");
                showVerifyUi(context);
            } else {
                //老用户
                //scope=newly 老用户不需要实名制
                if ("newly".equalsIgnoreCase(config.getScope())) {
                    Ut.logBaseI("RealName", "scope=newly，老用户无需实名制");
                    EventTracker.logEvent(context, "realname", "rn_old_user_exempted", "");
                }
                //老用户需要实名制
                else {
                    Ut.logBaseI("RealName", "scope= " + config.getScope() + "，老用户需要实名制");
                    EventTracker.logEvent(context, "realname", "rn_old_user_required", "");
                    // An existing user on a channel that is neither funtap nor travellet gets no
                    // check and no UI here.
                    if (config.isFunTap()) {
                        //在funTap做校验
                        checkFunTapStatus(config.getCheckLink(), config.getToken(), new FunTapCallback() {
                            @Override
                            public void onVerified(String msg) {
                                EventTracker.logEvent(context, "realname", "rn_old_user_ft_verify_succ", "");
                            }

                            @Override
                            public void onNotVerified(String error) {
                                // Only an explicit "not complete" answer opens the UI; request or
                                // parse errors are just recorded, so the user is let through.
                                EventTracker.logEvent(context, "realname", "rn_old_user_ft_verify_failed", "");
                                showVerifyUi(context);
                            }

                            @Override
                            public void onError(String errMsg) {
                                EventTracker.logEvent(context, "realname", "rn_old_user_ft_verify_exception", "");
                            }
                        });
                    } else if (config.isTravellet()) {
                        //在厂商做校验
                        if (userInfo.isRealNameVerified()) {
                            EventTracker.logEvent(context, "realname", "rn_old_user_tl_verify_succ", "");
                        } else {
                            EventTracker.logEvent(context, "realname", "rn_old_user_tl_verify_failed", "");
                            showVerifyUi(context);
                        }
                    }

                }
            }

        } else {
            EventTracker.logEvent(context, "realname", "rn_disable", "scope:" + config.getScope() + ", location:" + config.getLocation());
            Ut.logBaseI("RealName", "不需要开启实名制");
        }

    }

    private void checkFunTapStatus(final String checkLink, String token, final FunTapCallback callback) {
        // An empty link returns without calling any callback method, so the caller's flow simply
        // stops with no event.
        if (Ut.isStringEmpty(checkLink)) {
            return;
        }

        // A plain GET authorized with the config's bearer token; encryption is off, since this
        // goes to the provider's endpoint.
        HttpRequest request = new HttpRequest.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .addHeader("Authorization", "Bearer " + token)
                .url(checkLink)
                .encrypt(false)
                .build();
        HttpHelper.getInstance().execute(request, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        JSONObject data = Ut.getJsonObject(jsonObject, "data");
                        if (data != null) {
                            // A missing is_complete defaults to 0, so only an explicit 1 counts as
                            // verified; 0, 2 or absent all call onNotVerified.
                            int isComplete = Ut.getJsonInt(data, "is_complete", 0);
                            if (1 == isComplete) {
                                Ut.logBaseI("实名制成功");
                                if (callback != null) {
                                    callback.onVerified("实名制成功");
                                }
                            } else {
                                Ut.logBaseI("");
                                if (callback != null) {
                                    callback.onNotVerified("没有实名制");
                                }
                            }
                        } else {
                            Ut.logBaseI("data is null");
                            if (callback != null) {
                                callback.onError("实名制解析失败：data is null");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Ut.logBaseI("实名制信息解析失败");
                        if (callback != null) {
                            callback.onError("实名制解析失败");
                        }
                    }

                } else {
                    Ut.logBaseI("实名验证失败");
                    if (callback != null) {
                        callback.onError("实名制失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                Ut.logBaseI("实名制状态接口请求失败, code" + error.getCode() + ", msg:" + error.getMessage());
                if (callback != null) {
                    callback.onError("实名制请求异常");
                }
            }
        });
    }

    private void showVerifyUi(final Context context) {
        if (config == null) {
            Ut.logBaseI("RealName", "实名制配置信息为空，不开启实名制");
            return;
        }
        // Any channel other than funtap, including an empty one, uses the native form.
        if (config.isFunTap()) {
            Ut.logBaseI("打开funTap实名制界面");
            openVerifyPage(context, config.getOpenLink());
        } else {
            Ut.logBaseI("打开Travellet实名制界面");
            openNativeUi(context);
        }
    }

    private void openVerifyPage(final Context context, final String url) {
        Ut.logBaseI("实名制链接：" + url);
        // The link is fetched first with redirects followed, as a reachability check; the web page
        // opens only if that request succeeds.
        HttpRequest request = new HttpRequest
                .Builder()
                .url(url)
                .method(HttpRequest.HttpMethod.GET)
                .followRedirects(true)
                .encrypt(false)
                .build();
        HttpHelper.getInstance().execute(request, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccessful()) {
                    Ut.logBaseI("实名制链接请求成功，打开webview");
                    // The same url is handed to the web activity; context must be an Activity for
                    // this cast.
                    RealNameWebViewActivity.start((Activity) context, url, "2",
                            new RealNameWebViewActivity.IRealNameWebViewListener() {
                                @Override
                                public void onRealNameFinish() {
                                    EventTracker.logEvent(context, "realname", "rn_view_submit", "");
                                    // After the user submits, the FunTap status is checked first;
                                    // only a confirmed FunTap verification goes on to the SDK's
                                    // own status check.
                                    checkFunTapStatus(config.getCheckLink(), config.getToken(), new FunTapCallback() {
                                        @Override
                                        public void onVerified(String msg) {
                                            EventTracker.logEvent(context, "realname", "rn_ft_verify_succ_after_submit", "");
                                            checkVerifiedStatus(new RealNameCallback() {
                                                @Override
                                                public void onPassed(String msg) {
                                                    Ut.logBaseI("RealName", "实名制成功");
                                                    retryCount = 0;
                                                    EventTracker.logEvent(context, "realname", "rn_verify_succ_after_submit", "");
                                                }

                                                @Override
                                                public void onRejected(String error) {
                                                    Ut.logBaseI("RealName", "实名制失败，重新实名制");
                                                    EventTracker.logEvent(context, "realname", "rn_verify_failed_after_submit", "");
                                                    // Both checks must pass: FunTap saying complete
                                                    // while the SDK status says "no" still reopens the
                                                    // page.
                                                    retryVerify(context);
                                                }

                                                @Override
                                                public void onError(String errMsg) {
                                                    // An error from the SDK status check is treated as a
                                                    // pass, which ends the flow and resets the counter.
                                                    Ut.logBaseI("RealName", "实名制异常，按成功处理, msg: " + errMsg);
                                                    retryCount = 0;
                                                    EventTracker.logEvent(context, "realname", "rn_verify_exception_after_submit", errMsg);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onNotVerified(String error) {
                                            Ut.logBaseI("RealName", "未实名制，重新实名制");
                                            EventTracker.logEvent(context, "realname", "rn_ft_verify_failed_after_submit", "");
                                            retryVerify(context);
                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            EventTracker.logEvent(context, "realname", "rn_ft_verify_exception_after_submit", "");
                                            // A FunTap error after submit ends the flow without
                                            // reopening the page.
                                            retryCount = 0;
                                        }
                                    });
                                }

                                @Override
                                public void onRealNameLoadError() {
                                    retryCount = 0;
                                    Ut.logBaseE("RealName", "实名制webview加载失败");
                                    EventTracker.logEvent(context, "realname", "rn_view_open_exception", "");

                                }

                                @Override
                                public void onRealNameTimeOut() {
                                    retryCount = 0;
                                    Ut.logBaseE("RealName", "实名制webview加载失败");
                                    EventTracker.logEvent(context, "realname", "rn_view_open_timeout", "");

                                }
                            });
                } else {
                    // A non-success response to the pre-flight request ends the flow; the web page
                    // is never opened.
                    retryCount = 0;
                    Ut.logBaseI("实名制链接请求失败, code" + response.getCode() + ", msg:" + response.getBody());
                    EventTracker.logEvent(context, "realname", "rn_view_open_exception", "code " + response.getCode() + ", msg:" + response.getBody());

                }
            }

            @Override
            public void onFailure(HttpError error) {
                retryCount = 0;
                Ut.logBaseI("实名制链接请求失败，code" + error.getCode() + "msg:" + error.getMessage());
                EventTracker.logEvent(context, "realname", "rn_view_open_exception", "code " + error.getCode() + ", msg:" + error.getMessage());

            }
        });

    }

    private void openNativeUi(final Context context) {
        // Only success resets the counter here; the native form has no retry path through
        // retryVerify.
        NativeRealNameUi.show((Activity) context, new NativeRealNameUi.NativeRealNameListener() {
            @Override
            public void onVerified() {
                Ut.logBaseI("RealName", "实名制成功");
                retryCount = 0;
            }
        });
    }

    private void retryVerify(Context context) {
        // Pre-increment: the first retry moves retryCount from 0 to 1, and 1 < maxRetry reopens
        // the UI. Once the counter reaches maxRetry, it resets to 0 and nothing is shown.
        if (++retryCount < maxRetry) {
            showVerifyUi(context);
        } else {
            retryCount = 0;
        }
    }

    private void checkVerifiedStatus(final RealNameCallback callback) {
        // Uses the SDK's common request info for parameters and headers, so the server can tell
        // which user and app is asking.
        CommonParams params = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpRequest request = new HttpRequest.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(NetConfig.sRealNameVerifiedCheckUrl)
                .params(params.getParams())
                .headers(params.getHeaders())
                .build();
        HttpHelper.getInstance().execute(request, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast assumes the parser hands back a JSONObject on success; any
                        // other type throws here.
                        checkStatus((JSONObject) result);
                    }

                    public void checkStatus(JSONObject jsonObject) {
                        // Defaults to "yes" and compares case-sensitively, so only the exact value
                        // "no" rejects. A missing field, or "No", counts as passed.
                        String status = Ut.getJsonString(jsonObject, "rns_status", "yes");
                        if ("no".equals(status)) {
                            Ut.logBaseI("RealName", "开启严格校验，没有验证通过，需重新验证");
                            if (callback != null) {
                                callback.onRejected("重新验证");
                            }
                        } else {
                            Ut.logBaseI("RealName", "验证通过");
                            if (callback != null) {
                                callback.onPassed("验证成功");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error, JSONObject jsonObject) {
                        Ut.logBaseI("RealName", "验证报错：" + error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseException("RealName", e);
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpError error) {
                Ut.logBaseE("RealName", "realNameSubmit 请求失败：" + error.getCode() + ", msg:" + error.getMessage());
                if (callback != null) {
                    callback.onError("code: " + error.getCode() + ", msg: " + error.getMessage());
                }
            }
        });
    }

    /**
     * Result of the SDK's own status check: passed, explicitly rejected, or error from the request
     * or the parse.
     */
    interface RealNameCallback {
        void onPassed(String msg);

        void onRejected(String error);

        void onError(String errMsg);

    }

    /**
     * Result of the FunTap check: complete, explicitly not complete, or error from the request or
     * the parse.
     */
    interface FunTapCallback {
        void onVerified(String msg);

        void onNotVerified(String error);

        void onError(String errMsg);
    }
}
