/*
 * allGranted is true exactly when denied is empty, and both lists follow the order in which the
 * permissions were given.
 */
package com.welvaren.utils.common.permission.callback;

import java.util.List;

/**
 * Final result of a PermissionRequest, called once per request.
 */
public interface PermissionResultListener {
    void onResult(boolean allGranted, List<String> granted, List<String> denied);
}
