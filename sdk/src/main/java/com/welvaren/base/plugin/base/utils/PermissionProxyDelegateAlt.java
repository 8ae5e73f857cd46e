package com.welvaren.base.plugin.base.utils;

import android.app.Activity;

import com.welvaren.base.plugin.base.proxy.PermissionProxy;
import com.welvaren.utils.common.permission.callback.PermissionRequestDelegate;
import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.PermissionTask;

import java.util.Set;

/**
 * Routes the system request through PermissionProxy, passing the request code, task and result
 * handler on unchanged.
 */
class PermissionProxyDelegateAlt implements PermissionRequestDelegate {
    @Override
    public void onRequestPermissions(Activity activity, int requestCode, PermissionTask task, Set<String> permissions,
            PermissionRequest.ResultHandler handler) {
        PermissionProxy.requestPermissions(activity, requestCode, task, permissions, handler);
    }
}
