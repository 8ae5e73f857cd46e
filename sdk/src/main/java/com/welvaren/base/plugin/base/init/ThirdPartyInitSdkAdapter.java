/*
 * Middle phase of the adapter chain, between the core and base adapters, which starts third-party
 * services. After the core phase, init sets up Google Firebase prediction, login and purchase, the
 * Huawei, OneStore and Samsung pay listeners, and the login switches. At application start it
 * passes the pure-mode flag, third-party config and region preferences to ThirdSdkInitializer.
 * After login it starts IronSource advertising.
 */
package com.welvaren.base.plugin.base.init;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginSwitch;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.ThirdSdkInitializer;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.ironsource.IronsourceEntry;
import com.welvaren.third.onestore.OneStoreEntry;
import com.welvaren.third.samsung.SamsungEntry;

/**
 *
 * 第三方的sdk初始化
 */
public class ThirdPartyInitSdkAdapter extends CoreInitSdkAdapter {

    public ThirdPartyInitSdkAdapter(){}

    /**
     * params must be non-null and context must be an Activity here, because the Google public key
     * is read from params and each store listener casts context.
     */
    @Override
    public void init(Context context, SsjjHaiWaiParams params) {
        super.init(context, params);

        //初始化google
        initGoogle(context, params.getStringParam("googlePublicKey"));
        HuaWeiEntry.getInstance().setPayListener((Activity)context, null);
        OneStoreEntry.getInstance().setPayListener((Activity)context);
        SamsungEntry.getInstance().setPayListener((Activity)context);
        ThirdLoginSwitch.getInstance().init(context);
    }

    @Override
    public void applicationInit(Context context, SsjjHaiWaiParams params) {
        // super runs first so that Ut, CoreToolkit and WelvarenLocalConfig are initialized before
        // sIsUsePureMode and sThirdSdkConfig are read.
        super.applicationInit(context, params);

        ThirdSdkInitializer.init(context,
                WelvarenLocalConfig.sIsUsePureMode,
                WelvarenLocalConfig.sThirdSdkConfig,
                Region.getThirdSdkPrefConfigByRegion());
    }

    /**
     * Does not call super, which changes nothing since the core post-login phase is empty.
     */
    @Override
    public void initAfterLoginFinished(Context context) {
        IronsourceEntry.getInstance().initAdvertise((Activity)context);
    }

    /**
     * Super re-initializes the network addresses first, so the order and promo URLs copied into
     * each store entry come from the newly selected server.
     */
    @Override
    public void setSdkServer(Context context, boolean isSdkServer) {
        super.setSdkServer(context, isSdkServer);

        GoogleEntry.getInstance().setOrderUrl(ServerUrls.sGoogleOrderUrl);
        GoogleEntry.getInstance().setPromoUrl(ServerUrls.sGooglePromoUrl);
        HuaWeiEntry.getInstance().setOrderUrl(ServerUrls.sHuaweiOrderUrl);
        OneStoreEntry.getInstance().setOrderUrl(ServerUrls.sOneStoreOrderUrl);
        SamsungEntry.getInstance().setOrderUrl(ServerUrls.sSamsungOrderUrl);
    }

    private void initGoogle(Context context, String publicKey) {
        GoogleEntry.getInstance().initFireBasePredict(context);
        GoogleEntry.getInstance().initLogin(context);
        GoogleEntry.getInstance().initPurchase(context, publicKey);
    }
}
