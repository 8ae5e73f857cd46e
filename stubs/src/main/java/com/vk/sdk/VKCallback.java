// Stand-in for the VK Android SDK 1.x callback (com.vk.sdk.VKCallback): a result or VK's error.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(VKError error);
}
