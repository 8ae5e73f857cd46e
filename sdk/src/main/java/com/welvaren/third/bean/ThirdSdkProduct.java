/*
 * All fields are final and set once by the constructor. It takes eight same-typed strings, so
 * passing them in the wrong order still compiles. Samsung pay reads only sku, callbackInfo,
 * roleId, serverId and accessToken.
 */
package com.welvaren.third.bean;

/**
 * The product a player buys through a store, and whose purchase it is.
 */
public class ThirdSdkProduct {
    public final String sku;
    public final String serverId;
    public final String uid;
    public final String roleId;
    public final String roleLevel;
    public final String accessToken;
    public final String channel;
    public final String callbackInfo;

    public ThirdSdkProduct(String sku, String serverId, String uid, String roleId, String roleLevel,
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
