/*
 * A plain mutable holder. Every string field starts as an empty string rather than null, so unset
 * fields are never null.
 */
package com.welvaren.net;

/**
 * What the game sells in one pay call.
 */
public class WelvarenTradeInfo {
    public String sku = "";
    public String serverId = "";
    public String roleId = "";
    public String roleLevel = "";
    public String callbackInfo = "";
    /**
     * Whether third-party pay may be offered for this trade.
     */
    public boolean isShowMC = false;
}
