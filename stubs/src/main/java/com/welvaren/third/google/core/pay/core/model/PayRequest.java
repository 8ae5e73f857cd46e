// Stands in for the maker's Google Play billing module (com.welvaren.third.google.core.pay): the
// product a player buys and whose purchase it is.
package com.welvaren.third.google.core.pay.core.model;

public class PayRequest {
    public final String sku;
    public final String serverId;
    public final String uid;
    public final String roleId;
    public final String roleLevel;
    public final String accessToken;
    public final String channel;
    public final String callbackInfo;

    public PayRequest(String sku, String serverId, String uid, String roleId, String roleLevel,
                      String accessToken, String channel, String callbackInfo) {
        this.sku = sku;
        this.serverId = serverId;
        this.uid = uid;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.accessToken = accessToken;
        this.channel = channel;
        this.callbackInfo = callbackInfo;
    }
}
