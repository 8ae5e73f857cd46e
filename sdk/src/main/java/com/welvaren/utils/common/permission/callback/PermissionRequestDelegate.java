/*
 * Lets the caller perform the actual system request and pass its answer back; the
 * PermissionRequest stays waiting, with no result reported, until handler.onResult is called with
 * the same task.
 */
package com.welvaren.utils.common.permission.callback;

import android.app.Activity;

import com.welvaren.utils.common.permission.core.PermissionRequest;
import com.welvaren.utils.common.permission.core.task.PermissionTask;

import java.util.Set;

/**
 * Performs the system permission request of a PermissionRequest. The system's answer must be
 * handed to the handler together with the task.
 */
public interface PermissionRequestDelegate {
    /**
     * permissions holds only the ungranted ones, in the order they were given, and requestCode is
     * the same value for the first request and the retry.
     */
    void onRequestPermissions(Activity activity, int requestCode, PermissionTask task, Set<String> permissions,
            PermissionRequest.ResultHandler handler);
}
