/*
 * Keeps a static catalogue of H5 mini games and launches one of them, turning the game's events
 * into numbered listener callbacks. loadHFGameInfo posts to the game info URL, passes the raw JSON
 * array to the listener with code 0, then rebuilds gameMap from it, keyed by game id. startGame
 * reads the id, chapter and mode from the params, builds the URL from the matching catalogue entry
 * and opens it through HFGameLauncher, keeping the wrapping GameCallback and the game id in static
 * fields. The catalogue must be loaded before startGame, otherwise every id is reported as not
 * found.
 */
package com.welvaren.base.plugin.base.extension.hf;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.extension.hf.webview.HFGameFunc;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetConfig;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.JsonResponseParser;
import com.welvaren.utils.common.request.CommonParams;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;
import com.welvaren.utils.http.core.error.HttpError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5小遊戲入口
 */
public class HFGameCenter {

    /**
     * 可獲取的H5小遊戲信息
     */
    private static final Map<String, HFGameInfo> gameMap = new HashMap<>();

    /**
     * Set only when a game URL was built and the launcher is about to open; getCallback hands it
     * out, so a later successful open replaces the previous game's callback.
     */
    private static HFGameFunc.GameCallback callback; // 當前遊戲的回調
    /**
     * Id of the most recent startGame request with a non-empty id; it is added to log data (104)
     * and exit info (109) so the listener can tell which game they came from.
     */
    private static String currentGameId;
    
    /**
     * 獲取有哪些可玩的H5小遊戲
     */
    public static void loadHFGameInfo(final Context context, final SsjjHaiWaiListener callbackListener) {
        // The request carries the common SDK headers and params plus the uid of the current login.
        // Before login getUserInfo() has an empty uid.
        CommonParams commonParams = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpRequest httpRequest = new HttpRequest.Builder()
                .url(NetConfig.sGetHFGameInfoUrl)
                .headers(commonParams.getHeaders())
                .params(commonParams.getParams())
                .param("uid", BaseLoginAdapterImpl.getInstance().getUserInfo().uid)
                .method(HttpRequest.HttpMethod.POST)
                .build();
        // Failures come from two layers: onFailure covers transport errors, while
        // JsonResponseParser splits a received body into data, a failed result with a message, or
        // a parse exception. Every failure reaches the listener as code 1, and only the message
        // text tells the paths apart.
        HttpHelper.getInstance().execute(httpRequest, new HttpCallback() {

            @Override
            public void onSuccess(HttpResponse response) {
                JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback() {

                    @Override
                    public void onSuccess(Object responseData) {
                        // The cast requires the parser to deliver the data as a String;
                        // handleGameInfo then parses that text as a JSON array.
                        handleGameInfo((String) responseData);
                    }

                    @Override
                    public void onFailed(String resultMsg, JSONObject responseDataObj) {
                        Ut.logBaseE("HFGameCenter", "get hf game info request failed: " + resultMsg);
                        if (callbackListener != null) {
                            callbackListener.onCallback(1,
                                    "get hf game info failed：" + resultMsg, null);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (callbackListener != null) {
                            callbackListener.onCallback(1,
                                    "get hf game info failed: " + e.getMessage(), null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpError error) {
                if (callbackListener != null) {
                    callbackListener.onCallback(1,
                            "get hf game info failed: " + error.getMessage(), null);
                }
            }
            
            // Success is reported before parsing, so the listener receives the raw text under
            // hFGameInfo even if it is not a valid array; only an empty string turns into code 1.
            private void handleGameInfo(String hfGameData) {
                Ut.logBaseI("HFGameCenter", "get hf game info request successful");
                if (!Ut.isStringEmpty(hfGameData)) {
                    if (callbackListener != null) {
                        SsjjHaiWaiParams callbackData = new SsjjHaiWaiParams();
                        callbackData.add("hFGameInfo", hfGameData);
                        callbackListener.onCallback(0,
                                "get hf game info successful", callbackData);
                    }
                    try {
                        // gameMap is cleared only after the array parses, so text that is not an
                        // array leaves the previous catalogue in place; an exception partway
                        // through the loop leaves the map holding the entries added before it.
                        JSONArray gameArr = new JSONArray(hfGameData);
                        // 每次獲取H5遊戲都要清空本地緩存，以最新結果為準
                        gameMap.clear();
                        Ut.logBaseI("HFGameCenter", "clear hfGameMap");
                        for (int i = 0; i < gameArr.length(); i++) {
                            HFGameInfo hfGameInfo = HFGameInfo.fromJson(gameArr.getJSONObject(i));
                            // Entries without an id are skipped, and a repeated id keeps the later
                            // entry because put overwrites.
                            if (!Ut.isStringEmpty(hfGameInfo.getGameId())) {
                                gameMap.put(hfGameInfo.getGameId(), hfGameInfo);
                                Ut.logBaseI("HFGameCenter", "add game id: " + hfGameInfo.getGameId()
                                        + ", game link: " + hfGameInfo.getGameLink());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } else { // H5遊戲的信息為空
                    if (callbackListener != null) {
                        callbackListener.onCallback(1,
                                "get hf game info failed: content is null", null);
                    }
                }
            }
        });
    }

    /**
     * 進入H5遊戲
     */
    public static void startGame(final Context context, SsjjHaiWaiParams params,
                                 final SsjjHaiWaiListener callbackListener) {
        // Maps each game event to a listener code: 101 load start, 102 load finish, 103 load error
        // with code and message, 104 log data, 105 enter game with role id, 106 stop, 107 stopped,
        // 108 game error, 109 exit, and 1 when the game could not be opened.
        openGame(context, params, new HFGameFunc.GameCallback() {

            @Override
            public void onLoadStart(String url) {
                if (callbackListener != null) {
                    callbackListener.onCallback(101,
                            "hfgame load res start", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onLoadFinish(String url) {
                if (callbackListener != null) {
                    callbackListener.onCallback(102,
                            "hfgame load res finish", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onLoadError(String errorCode, String errorMsg) {
                if (callbackListener != null) {
                    SsjjHaiWaiParams callbackData = new SsjjHaiWaiParams();
                    callbackData.add("hFGameErrorCode", errorCode);
                    callbackData.add("hFGameErrorMsg", errorMsg);
                    callbackListener.onCallback(103,
                            "hfgame loads res error", callbackData);
                }
            }

            @Override
            public void onLogData(String data) {
                if (callbackListener != null) {
                    SsjjHaiWaiParams callbackData = new SsjjHaiWaiParams();
                    callbackData.add("data", data);
                    // currentGameId is read when the event fires, not when this callback was
                    // created, so it reflects the latest startGame call.
                    callbackData.add("hFGameId", currentGameId);
                    callbackListener.onCallback(104,
                            "log data", callbackData);
                }
            }

            @Override
            public void onEnterGame(String roleId) {
                if (callbackListener != null) {
                    SsjjHaiWaiParams callbackData = new SsjjHaiWaiParams();
                    callbackData.add("hfGameRoleId", roleId);
                    callbackListener.onCallback(105,
                            "enter game", callbackData);
                }
            }

            @Override
            public void onStopGame(String data) {
                if (callbackListener != null) {
                    callbackListener.onCallback(106,
                            "stop game", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onGameStopped(String data) {
                if (callbackListener != null) {
                    callbackListener.onCallback(107,
                            "stop game", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onGameError(String data) {
                if (callbackListener != null) {
                    callbackListener.onCallback(108,
                            "game error", new SsjjHaiWaiParams());
                }
            }

            // When exitInfo is a JSON object, hFGameId is added to it and it is sent as hFGameExitInfo.
            // When exitInfo is null or not valid JSON, code 109 is still sent, with empty params.
            @Override
            public void onGameExit(String exitInfo) {
                if (exitInfo != null) {
                    try {
                        JSONObject exitInfoJson = new JSONObject(exitInfo);
                        exitInfoJson.put("hFGameId", currentGameId);
                        SsjjHaiWaiParams callbackData = new SsjjHaiWaiParams();
                        callbackData.add("hFGameExitInfo", exitInfoJson.toString());
                        if (callbackListener != null) {
                            callbackListener.onCallback(109,
                                    "onHFGameExit", callbackData);
                        }
                        // Returning here keeps the empty-params fallback below from sending a
                        // second 109.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callbackListener != null) {
                    callbackListener.onCallback(109,
                            "onHFGameExit", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onOpenFailed(String reason) {
                // The reason text is not forwarded, so an empty id and an unknown id both arrive
                // as code 1 with empty params.
                if (callbackListener != null) {
                    callbackListener.onCallback(1, "open failed",
                            new SsjjHaiWaiParams());
                }
            }
        });
    }

    /**
     * 啟動H5遊戲
     */
    private static void openGame(Context context, SsjjHaiWaiParams params,
                                 HFGameFunc.GameCallback gameCallback) {
        // Only gameId is checked below; chapter and mode are passed to the URL builder as they
        // come.
        String gameId = params.get("hFGameId"); // 需要打開的遊戲id
        String chapter = params.get("hFGameChapter"); // 需要打開的關卡
        String mode = params.get("hFGameMode");

        if (Ut.isStringEmpty(gameId)) {
            if (gameCallback != null) {
                gameCallback.onOpenFailed("hf gameId cannot be empty");
            }
            return;
        }
        // Set before the catalogue lookup, so it changes even when the open then fails with an
        // unknown id.
        currentGameId = gameId;
        String gameUrl = buildGameUrl(gameId, chapter, mode);
        // A non-empty URL means gameMap holds this id, so the get below finds the entry. context
        // must be an Activity here, because the cast throws otherwise.
        if (!Ut.isStringEmpty(gameUrl)) {
            callback = gameCallback;
            HFGameLauncher.open((Activity) context, gameUrl, gameMap.get(currentGameId)
                    .getIsHorizontal());
        } else { // 未找到對應的gameId
            if (gameCallback != null) {
                gameCallback.onOpenFailed("hf game id does not exist");
            }
        }
    }

    /**
     * Returns "" both for an id absent from gameMap and for an entry whose link is empty; openGame
     * treats both as an unknown id.
     */
    private static String buildGameUrl(String gameId, String chapter, String mode) {
        if (!Ut.isStringEmpty(gameId) && gameMap.get(gameId) != null) {
            return gameMap.get(gameId).buildGameUrl(chapter, mode);
        }
        return "";
    }

    /**
     * Null until the first successful open; after that it stays on the callback of the last game
     * opened.
     */
    public static HFGameFunc.GameCallback getCallback() {
        return callback;
    }
}
