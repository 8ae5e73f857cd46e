/*
 * Maps each proxy name to a class name. onCreate reads the name from the intent and builds that
 * class with this Activity as its only constructor argument. Later lifecycle calls go to the built
 * proxy after the platform's own handling. Back is the exception: the proxy may consume it. If
 * building fails the Activity finishes and proxy stays null, which every forwarding method checks.
 */
package com.welvaren.base.plugin.base.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Map;

/**
 * The Activity that hosts the SDK's proxy screens. The intent names the proxy; its class is
 * created by reflection with this Activity and gets the lifecycle calls.
 */
public class SdkProxyActivity extends Activity {

    /**
     * Filled once at class load and never changed afterwards. A name that is not a key makes
     * PROXIES.get return null, so Class.forName fails.
     */
    private static final Map<String, String> PROXIES = new HashMap<String, String>();

    static {
        PROXIES.put("welvarenWebViewActivity",
                "com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity");
        PROXIES.put("hfGameLauncher", "com.welvaren.base.plugin.base.extension.hf.HFGameLauncher");
        PROXIES.put(PermissionProxy.PROXY_NAME, "com.welvaren.base.plugin.base.proxy.PermissionProxy");
        PROXIES.put("realNameWebViewActivity",
                "com.welvaren.base.plugin.base.extension.realname.webview.RealNameWebViewActivity");
    }

    /**
     * Null until onCreate builds it, and still null if that failed.
     */
    private BaseProxyActivity proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra also gives a null name and leads to the same failure path.
        String name = getIntent().getStringExtra(BaseProxyActivity.EXTRA_PROXY_NAME);
        try {
            // Any failure ends in the catch: a null or unknown class name, a class without an
            // (Activity) constructor, a constructor that throws, or a class that is not a
            // BaseProxyActivity.
            proxy = (BaseProxyActivity) Class.forName(PROXIES.get(name))
                    .getConstructor(Activity.class).newInstance(this);
        } catch (Exception e) {
            Ut.logBaseException("SdkProxyActivity: no proxy " + name, e);
            // Returning here skips proxy.onCreate. The forwarding methods below then see null and
            // do nothing.
            finish();
            return;
        }
        // The saved state passes through, so a proxy can tell a recreated host from a fresh one.
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proxy != null) {
            proxy.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The platform's default back handling, which finishes the Activity, runs only when there
        // is no proxy or the proxy returned false.
        if (proxy == null || !proxy.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission answer goes on unfiltered. The proxy checks the request code itself.
        if (proxy != null) {
            proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
