/*
 * Two direct reads: the app's target SDK level from its ApplicationInfo and the running OS's API
 * level. These are the same values that Ut's getTargetVersion and getOsVersion return.
 */
package com.welvaren.utils.common.device;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the device and the app's build.
 */
public class DeviceUtils {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}
