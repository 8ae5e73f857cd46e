// Stands in for the maker's Google Play billing module (com.welvaren.third.google.core.pay): the
// product the SDK hands to a Google purchase, the module's PayRequest under its other name.
package com.welvaren.third.google.core.pay.core.bean;

import com.welvaren.third.google.core.pay.core.model.PayRequest;

public class GoogleSdkProduct extends PayRequest {

    public GoogleSdkProduct(String sku, String serverId, String uid, String roleId, String roleLevel,
                            String accessToken, String channel, String callbackInfo) {
        super(sku, serverId, uid, roleId, roleLevel, accessToken, channel, callbackInfo);
    }
}
