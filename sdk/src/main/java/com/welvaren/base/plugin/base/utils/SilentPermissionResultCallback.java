/*
 * Result adapter that PermissionHelper installs for requestPermissionsWithDialog, which storage
 * and permission-group requests go through. Because the message is empty, listeners must rely on
 * the code and params.
 */
package com.welvaren.base.plugin.base.utils;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.common.permission.callback.PermissionResultListener;

import java.util.List;

/**
 * Uses the same codes and keys as PermissionResultCallback, but with an empty message. A null
 * listener is ignored.
 */
class SilentPermissionResultCallback implements PermissionResultListener {
    /**
     * Held from construction; when null, every result is dropped.
     */
    final SsjjHaiWaiListener listener;

    SilentPermissionResultCallback(SsjjHaiWaiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // For example, a granted write and read storage pair sends code 0 with both names under
        // key_grant_permission.
        if (allGranted) {
            if (this.listener != null) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.addObj("key_grant_permission", grantedList);
                this.listener.onCallback(0, "", params);
                return;
            }
            return;
        }
        // Any partial or full denial reaches this point and is reported as code 1.
        if (this.listener != null) {
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            params.addObj("key_grant_permission", grantedList);
            params.addObj("key_deny_permission", deniedList);
            this.listener.onCallback(1, "", params);
        }
    }
}
