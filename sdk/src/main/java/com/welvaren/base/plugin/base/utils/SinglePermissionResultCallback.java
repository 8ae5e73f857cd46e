/*
 * Turns the permission library's result into one SsjjHaiWaiListener call, with the lists stored as
 * objects in the params.
 */
package com.welvaren.base.plugin.base.utils;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.common.permission.callback.PermissionResultListener;

import java.util.List;

/**
 * Reports a single-permission request: code 0 with the granted list when it was granted, otherwise
 * code 1 with the granted and denied lists. A null listener is ignored.
 */
class SinglePermissionResultCallback implements PermissionResultListener {
    /**
     * Final, so it cannot change after construction. Null is allowed and makes onResult do
     * nothing.
     */
    final SsjjHaiWaiListener listener;

    SinglePermissionResultCallback(SsjjHaiWaiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (this.listener == null) {
            return;
        }
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        // The granted list is added in both outcomes, so a caller can read it on code 1 too. The
        // denied list is added only on code 1.
        params.addObj("key_grant_permission", grantedList);
        if (allGranted) {
            this.listener.onCallback(0, "request successful", params);
        } else {
            params.addObj("key_deny_permission", deniedList);
            this.listener.onCallback(1, "request failed", params);
        }
    }
}
