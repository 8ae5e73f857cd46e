// Stand-in for the third-party SDK initializer that a game ships beside the SDK: it starts the
// third-party SDKs (ads, analytics, stores) from the given config. Here it only records that it was
// started, so the SDK's application init can run; no third-party SDK is started.
package com.welvaren.third;

import android.content.Context;

public class ThirdSdkInitializer {

    static boolean sInitialized;

    /**
     * In pure mode no third-party SDK would be started.
     */
    public static void init(Context context, boolean pureMode, String config, String regionPrefConfig) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
