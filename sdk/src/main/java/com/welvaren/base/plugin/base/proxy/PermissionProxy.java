/*
 * requestPermissions stores one request in static fields and opens the host on this proxy.
 * onCreate then asks the system, and onRequestPermissionsResult hands the answer to the stored
 * handler and closes the host. The fields are static because the proxy is built by reflection and
 * has no other way to receive the caller's data.
 */
package com.welvaren.base.plugin.base.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.PermissionTask;

import java.util.Set;

/**
 * Performs a system permission request from the SDK's own host Activity, so the answer reaches the
 * SDK and not the game's Activity. One request is pending at a time; a new one replaces it.
 */
public class PermissionProxy extends BaseProxyActivity {

    /**
     * The key under which SdkProxyActivity maps this class.
     */
    static final String PROXY_NAME = "permissionProxy";

    /**
     * The pending request. requestPermissions sets all four fields and delivery clears every field
     * except the code. A new request simply overwrites them.
     */
    private static int sRequestCode;
    private static PermissionTask sTask;
    private static Set<String> sPermissions;
    private static PermissionRequest.ResultHandler sHandler;

    public PermissionProxy(Activity proxyActivity) {
        super(proxyActivity);
    }

    public static void requestPermissions(Activity activity, int requestCode, PermissionTask task,
            Set<String> permissions, PermissionRequest.ResultHandler handler) {
        sRequestCode = requestCode;
        sTask = task;
        sPermissions = permissions;
        sHandler = handler;
        // A new Intent carries only the proxy name. Everything else reaches the proxy through the
        // static fields.
        openSdkActivity(activity, new Intent(), PROXY_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No handler means there is nothing left to ask, for example after the answer was already
        // delivered or the process restarted. The screen closes at once.
        if (sHandler == null) {
            proxyActivity.finish();
            return;
        }
        // A recreated host already has the request running; its answer still arrives.
        if (savedInstanceState == null) {
            // Returning false from the check above means sPermissions was set together with
            // sHandler. toArray(new String[0]) gives an array sized to the set.
            proxyActivity.requestPermissions(sPermissions.toArray(new String[0]), sRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers that carry another code are ignored, and so is a second answer after the fields
        // were cleared.
        if (requestCode != sRequestCode || sHandler == null) {
            return;
        }
        // The state is copied out and cleared before finishing and calling back. A handler that
        // starts a new request at once then has its fields kept, and not wiped afterwards.
        PermissionRequest.ResultHandler handler = sHandler;
        PermissionTask task = sTask;
        sTask = null;
        sPermissions = null;
        sHandler = null;
        proxyActivity.finish();
        handler.onResult(task, permissions, grantResults);
    }
}
