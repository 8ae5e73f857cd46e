// Stand-in for the platform server's data (part of the PlatformServer stand-in): the games,
// configs, accounts and tokens the endpoints answer from.
package com.welvaren.stubs.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tests and the example set it up before the SDK asks.
 */
public class ServerState {

    /**
     * Game config (a JSON object text) by client id.
     */
    public final Map<String, String> gameConfigs = new HashMap<String, String>();

    public String emailConfigVersion = "";
    public String emailConfigGlobal = "";
    public String emailConfigMailInfo = "";

    /**
     * The player (uid) each oauth token was given to.
     */
    public final Map<String, String> oauthTokens = new HashMap<String, String>();

    /**
     * The players (uid) whose real name is verified: the real-name forms' verify action adds them.
     */
    public final Set<String> realNameVerified = new HashSet<String>();

    /**
     * The game's real-name config (JSON object text: scope, channel, location, check_link,
     * open_link); a login reply carries it with the player's token as real_name. "": none.
     */
    public String realNameConfig = "";

    /**
     * The Samsung purchases the store confirmed to the platform and not yet delivered: product id
     * by purchase id.
     */
    public final Map<String, String> samsungPurchases = new HashMap<String, String>();

    /**
     * A player's account: type "account" (name and password), "guest", or a third party's.
     */
    public static class Account {
        public String uid = "";
        public String userName = "";
        public String password = "";
        public String type = "account";
    }

    /**
     * The accounts by user name; a third party's by type:token.
     */
    public final Map<String, Account> accounts = new HashMap<String, Account>();

    /**
     * The answers the captcha page issued and no request used yet: code by captcha id.
     */
    public final Map<String, String> captchas = new HashMap<String, String>();

    /**
     * The code last mailed to each e-mail address.
     */
    public final Map<String, String> emailCodes = new HashMap<String, String>();

    /**
     * The code last sent by SMS to each mobile number (real-name form).
     */
    public final Map<String, String> smsCodes = new HashMap<String, String>();

    /**
     * How many password-reset mails each account (by user name) was sent.
     */
    public final Map<String, Integer> resetMails = new HashMap<String, Integer>();

    /**
     * A role's last share time in seconds, by {@link #shareKey}.
     */
    public final Map<String, Long> shareTimes = new HashMap<String, Long>();

    /**
     * The SDK data (a JSON object text) of a player's game role, by uid/server_id/role_id.
     */
    public final Map<String, String> sdkData = new HashMap<String, String>();

    /**
     * The H5 games (a JSON array text of objects with hg_id, hg_name, hg_link, is_horizontal, ...)
     * open to a player of a game, by client_id/uid.
     */
    public final Map<String, String> hfGames = new HashMap<String, String>();

    /**
     * The translation engine's word table: a word's translation by language:word.
     */
    public final Map<String, String> translations = new HashMap<String, String>();

    /**
     * A game's third-pay switches: third pay and official pay on, the pay level that replaces the
     * game's (-1: none), and test mode.
     */
    public static class ThirdPayConfig {
        public boolean thirdPay = false;
        public boolean officialPay = true;
        public int payLevel = -1;
        public boolean testMode = false;
    }

    /**
     * Third-pay switches by client id.
     */
    public final Map<String, ThirdPayConfig> thirdPayConfigs = new HashMap<String, ThirdPayConfig>();

    /**
     * The third-pay orders taken, by order id: the order's params and the payer's uid.
     */
    public final Map<String, Map<String, String>> thirdPayOrders = new HashMap<String, Map<String, String>>();

    /**
     * type: "fb_shared" or "vk_shared".
     */
    public static String shareKey(String uid, String serverId, String roleId, String type) {
        return uid + "/" + serverId + "/" + roleId + "/" + type;
    }

    /**
     * The head image each player (uid) uploaded.
     */
    public final Map<String, byte[]> headImages = new HashMap<String, byte[]>();

    /**
     * The exit dialog's promotion: its image (PNG bytes served at /sdk/exit/image; null: none)
     * and where a tap on it leads (link type open_web, open_fb or open_gp; url; Facebook page id).
     */
    public byte[] exitImage = null;
    public String exitLinkType = "open_web";
    public String exitLinkUrl = "";
    public String exitLinkId = "";
}
