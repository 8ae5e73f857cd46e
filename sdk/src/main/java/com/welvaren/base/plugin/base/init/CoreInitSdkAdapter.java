/*
 * Core phase of the adapter chain that the third-party and base adapters extend. applicationInit
 * prepares Ut, CoreToolkit and WelvarenLocalConfig, which later phases read. init installs a
 * StrictMode VM policy and sets up network addresses, and setSdkServer re-initializes those
 * addresses for the chosen server.
 */
package com.welvaren.base.plugin.base.init;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.core.tools.CoreToolkit;

/**
 * 平台核心代码的sdk初始化
 */
public class CoreInitSdkAdapter extends SdkAdapterBase {

    public CoreInitSdkAdapter(){}

    @Override
    public void init(Context context, SsjjHaiWaiParams params) {
        adaptAndroidN();

        NetInitializer.init(context);
    }

    @Override
    public void applicationInit(Context context, SsjjHaiWaiParams params) {
        //提前初始化核心工具类
        Ut.init(context);
        CoreToolkit.init(context);
        WelvarenLocalConfig.init(context);
    }

    @Override
    public void initAfterLoginFinished(Context context) {

    }

    /**
     * Subclasses copy URLs out of ServerUrls after this call, so it must complete first.
     */
    public void setSdkServer(Context context, boolean isSdkServer) {
        //重置所有网络地址
        NetInitializer.init(context, isSdkServer);
    }

    private static void adaptAndroidN(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            builder.detectFileUriExposure();
        }
    }
}
