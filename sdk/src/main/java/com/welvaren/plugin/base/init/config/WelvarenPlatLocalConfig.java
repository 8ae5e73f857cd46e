/*
 * Supplies this platform's local settings: a fallback domain, the name of the config class to
 * load, account and uid storage paths, the platform flag and the translation type.
 */
package com.welvaren.plugin.base.init.config;

import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.utils.Ut;

import java.io.File;

public class WelvarenPlatLocalConfig extends WelvarenLocalConfig {

	@Override
	protected void initDomain() {
		super.initDomain();
		// The fallback domain is used only when the base init left the domain empty, so a
		// configured domain takes precedence.
		if(Ut.isStringEmpty(sDomainName)){
			sDomainName = "sdk-platform.example";
		}
	}

	@Override
	protected String getConfigClassName() {
		return "com.lanvelor.fnsdk.platform.FNConfigRU";
	}

	@Override
	protected void initDefaults() {
		super.initDefaults();
		sAccountSavedPathPrefix="/welvaren/bin/7/";
        sNewPlat = "0";
        sUidSavedPath = File.separator+Ut.decodeBase64ToString("c3NqanN5X2hrL2dhbWU=")+File.separator+
                AppInfo.getInstance().getClientId()+File.separator+"7";
        sTranslateType = "google";
	}
}
