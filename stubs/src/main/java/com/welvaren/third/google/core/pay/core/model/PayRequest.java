// Stands in for the maker's Google Play billing module (com.welvaren.third.google.core.pay): the
// product a player buys and whose purchase it is, the SDK's ThirdSdkProduct.
package com.welvaren.third.google.core.pay.core.model;

import com.welvaren.third.bean.ThirdSdkProduct;

public class PayRequest extends ThirdSdkProduct {

    public PayRequest(String sku, String serverId, String uid, String roleId, String roleLevel,
                      String accessToken, String channel, String callbackInfo) {
        super(sku, serverId, uid, roleId, roleLevel, accessToken, channel, callbackInfo);
    }
}
