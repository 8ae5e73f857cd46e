/*
 * Each constant carries the permission string that getPermission returns, so callers can pass
 * these media permissions by constant instead of by literal string.
 */
package com.welvaren.utils.common.permission;

/**
 * Media permissions that Android 13 (API 33) split out of the storage permissions.
 */
public enum PermissionType {
    READ_MEDIA_IMAGES("android.permission.READ_MEDIA_IMAGES"),
    READ_MEDIA_VIDEO("android.permission.READ_MEDIA_VIDEO"),
    READ_MEDIA_AUDIO("android.permission.READ_MEDIA_AUDIO");

    private final String permission;

    PermissionType(String permission) {
        this.permission = permission;
    }

    /**
     * The Android permission string.
     */
    public String getPermission() {
        return permission;
    }
}
