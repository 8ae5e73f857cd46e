/*
 * Each result, success or not, is logged with its code and message under the label
 * BaseExtensionAdapter, and nothing is passed on to the game.
 */
package com.welvaren.base.plugin.base.extension;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.welvaren.utils.Ut;

/**
 * The third-party SDKs' answer to a language switch; only logged, since the game hears this
 * SDK's own support of the language.
 */
final class LanguageCallback implements FNThirdSdkCallback {
    final BaseExtensionAdapter adapter;

    LanguageCallback(BaseExtensionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCallback(int code, String msg, FNThirdSdkParams params) {
        Ut.logBaseI("BaseExtensionAdapter", "third sdk language: " + code + ", " + msg);
    }
}
