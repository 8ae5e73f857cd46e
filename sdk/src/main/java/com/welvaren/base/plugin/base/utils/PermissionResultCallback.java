/*
 * Adapts the permission library's result to a SsjjHaiWaiListener. In PermissionHelper it is
 * installed only by requestPermissionWithCustomDialog, after that request's explain-reason and
 * settings dialogs.
 */
package com.welvaren.base.plugin.base.utils;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.common.permission.callback.PermissionResultListener;

import java.util.List;

/**
 * Sends code 0 with the granted list when everything was granted. Otherwise sends code 1 with the
 * granted and denied lists. A null listener is ignored.
 */
class PermissionResultCallback implements PermissionResultListener {
    /**
     * Kept exactly as passed and may be null, so each send checks it first.
     */
    final SsjjHaiWaiListener listener;

    PermissionResultCallback(SsjjHaiWaiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // On a full grant only the granted list is attached, so key_deny_permission is absent
        // rather than empty.
        if (allGranted) {
            if (this.listener != null) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.addObj("key_grant_permission", grantedList);
                this.listener.onCallback(0, "request successful", params);
                return;
            }
            return;
        }
        if (this.listener != null) {
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            // Both lists are passed on as received. For example, two of three permissions granted
            // gives a two-entry granted list and a one-entry denied list.
            params.addObj("key_grant_permission", grantedList);
            params.addObj("key_deny_permission", deniedList);
            this.listener.onCallback(1, "request failed", params);
        }
    }
}
