/*
 * Holds one H5 game catalogue entry as read from the server JSON and builds its launch URL.
 * fromJson maps the snake_case keys to fields, and buildGameUrl appends chapter, mode and the
 * current SDK language to the stored link.
 */
package com.welvaren.base.plugin.base.extension.hf;

import com.welvaren.base.plugin.base.LanguageUtils;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * 遊戲信息
 */
public class HFGameInfo {

    private String gameId;
    private String gameName;
    private String gameLink;
    private String levelRange;
    private String isOpen;
    private String mode;
    private String specLang;
    private String isHorizontal;

    public HFGameInfo(String gameId, String gameName, String gameLink,
                      String levelRange, String isOpen, String mode, String specLang, String isHorizontal) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameLink = gameLink;
        this.levelRange = levelRange;
        this.isOpen = isOpen;
        this.mode = mode;
        this.specLang = specLang;
        this.isHorizontal = isHorizontal;
    }

    public static HFGameInfo fromJson(JSONObject jsonObject) {
        // Each field is read through Ut.getJsonString with "" as the fallback argument, except
        // is_horizontal, which passes "3".
        String gameId = Ut.getJsonString(jsonObject, "hg_id", "");
        String gameName = Ut.getJsonString(jsonObject, "hg_name", "");
        String gameLink = Ut.getJsonString(jsonObject, "hg_link", "");
        String levelRange = Ut.getJsonString(jsonObject, "level_range", "");
        String isOpen = Ut.getJsonString(jsonObject, "is_open", "");
        String mode = Ut.getJsonString(jsonObject, "mode", "");
        String specLang = Ut.getJsonString(jsonObject, "spec_lang", "");
        String isHorizontal = Ut.getJsonString(jsonObject, "is_horizontal", "3");
        return new HFGameInfo(gameId, gameName, gameLink, levelRange, isOpen, mode, specLang, isHorizontal);
    }

    /**
     * 當前遊戲ID
     */
    public String getGameId() {
        return gameId;
    }

    public String getGameLink() {
        return gameLink;
    }

    public String getIsHorizontal() {
        return isHorizontal;
    }

    /**
     * The mode parameter shadows the mode field, so the URL carries the caller's value. Example:
     * link game.html?a=1 with chapter 2 and mode 1 gives game.html?a=1&chapter=2&mode=1&spec_lang=
     * followed by the language code, while a link ending in ? or & gets no extra separator.
     * StringBuilder writes a null chapter or mode as the text null.
     */
    public String buildGameUrl(String chapter, String mode) {
        // An empty link yields "", which HFGameCenter reads as an unknown game.
        if (Ut.isStringEmpty(gameLink)) {
            return "";
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(gameLink);
        if (gameLink.contains("?")) {
            if (!gameLink.endsWith("&") && !gameLink.endsWith("?")) {
                urlBuilder.append("&");
            }
        } else {
            urlBuilder.append("?");
        }
        urlBuilder.append("chapter=").append(chapter).append("&");
        urlBuilder.append("mode=").append(mode).append("&");
        urlBuilder.append("spec_lang=").append(
                LanguageUtils
                        .transSdkLanguageToInternational(LanguageUtils.getCurrentLanguage()));
        return urlBuilder.toString();
    }
}
