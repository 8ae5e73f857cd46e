package com.welvaren.stubs.server;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server stand-in knows: the games registered on it and the published configs. Tests
 * and the example set it up before the SDK asks.
 */
public class ServerState {

    /**
     * Game config (a JSON object text) by client id.
     */
    public final Map<String, String> gameConfigs = new HashMap<String, String>();

    public String emailConfigVersion = "";
    public String emailConfigGlobal = "";
    public String emailConfigMailInfo = "";
}
