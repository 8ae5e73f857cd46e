/*
 * Holds the eight values that the share and like dialogs post or open. They come from one of two
 * sources, chosen by the caller. getDefault copies the static local settings and fromParams reads
 * keys from the game's params. The two are never mixed, so every field always comes from the same
 * source.
 */
package com.welvaren.base.plugin.base.extension.share.config;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * What the share and like dialogs post and open: the Facebook link and image, the VK post and
 * the Facebook page. It comes from the game's params or from the local settings.
 */
public class ShareConfig {

    public String fbLink;
    public String fbImage;
    public String vkTitle;
    public String vkText;
    public String vkLink;
    public String vkImage;
    public String fbPageId;
    public String fbPageUrl;

    /**
     * The local settings (WelvarenLocalConfig, which the game's config class may set).
     */
    public static ShareConfig getDefault() {
        ShareConfig config = new ShareConfig();
        // The static fields are read at call time. Call this after WelvarenLocalConfig.init so
        // that values from the game's config class are already in place.
        config.fbLink = WelvarenLocalConfig.sFbShareLink;
        config.fbImage = WelvarenLocalConfig.sFbShareImage;
        config.vkTitle = WelvarenLocalConfig.sVkShareTitle;
        config.vkText = WelvarenLocalConfig.sVkShareText;
        config.vkLink = WelvarenLocalConfig.sVkShareLink;
        config.vkImage = WelvarenLocalConfig.sVkShareImage;
        config.fbPageId = WelvarenLocalConfig.sFbPageId;
        config.fbPageUrl = WelvarenLocalConfig.sFbPageUrl;
        return config;
    }

    /**
     * Every field from the params; a missing key gives "".
     */
    public static ShareConfig fromParams(SsjjHaiWaiParams params) {
        ShareConfig config = new ShareConfig();
        // Nothing falls back to getDefault(). A key the game leaves out stays blank here, even
        // when the local settings have a value for it.
        config.fbLink = params.get("fb_link");
        config.fbImage = params.get("fb_image");
        config.vkTitle = params.get("vk_title");
        config.vkText = params.get("vk_text");
        config.vkLink = params.get("vk_link");
        config.vkImage = params.get("vk_image");
        config.fbPageId = params.get("fb_page_id");
        config.fbPageUrl = params.get("fb_page_url");
        return config;
    }
}
