/*
 * Base of the screens that SdkProxyActivity hosts. openSdkActivity points any intent at that
 * Activity and adds the proxy name as an extra. The host then builds the subclass through its
 * one-argument Activity constructor and forwards its lifecycle calls to it. The default handlers
 * only log, and onBackPressed declines, so the host handles back on its own.
 */
package com.welvaren.base.plugin.base.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.utils.Ut;

/**
 * A screen of the SDK that is not an Activity itself: SdkProxyActivity hosts it, creates it by its
 * proxy name and forwards its lifecycle calls here.
 */
public class BaseProxyActivity {

    /**
     * The extra that SdkProxyActivity reads to pick the proxy class. It is package-private so the
     * host and this base share the one key.
     */
    static final String EXTRA_PROXY_NAME = "welvaren_proxy_name";
    private static final String TAG = "BaseProxyActivity";

    /**
     * The host Activity.
     */
    protected final Activity proxyActivity;

    /**
     * Subclasses must keep this exact constructor, because the host looks it up by reflection with
     * Activity.class.
     */
    public BaseProxyActivity(Activity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    /**
     * Starts the host Activity, which shows the proxy registered under proxyName.
     */
    public static void openSdkActivity(Context context, Intent intent, String proxyName) {
        // Replaces any component the caller set on the intent. Its other extras still reach the
        // host.
        intent.setClass(context, SdkProxyActivity.class);
        intent.putExtra(EXTRA_PROXY_NAME, proxyName);
        // Starting an Activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. Without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        Ut.logBaseI(TAG, getClass().getSimpleName() + " onCreate");
    }

    public void onDestroy() {
        Ut.logBaseI(TAG, getClass().getSimpleName() + " onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs. A subclass that starts other screens overrides this to read their results.
        Ut.logBaseI(TAG, getClass().getSimpleName() + " ignores result of request " + requestCode);
    }

    /**
     * Returns true when the proxy handled the back key. By default it does not, and the host
     * Activity then finishes as usual.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Ut.logBaseI(TAG, getClass().getSimpleName() + " ignores permission result " + requestCode);
    }
}
