package com.welvaren.plugin.base.init.config;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.utils.Ut;

import java.io.File;

public class WelvarenPlatLocalConfig extends WelvarenLocalConfig {

	@Override
	protected void initDomainName() {
		super.initDomainName();
		// The default portal domain is used only when the base class left the domain empty.
		if(Ut.isStringEmpty(sDomainName)) {
			sDomainName = "sdk-portal.example";
		}
	}
	
	@Override
	protected void initSavePaths() {
		super.initSavePaths();
		sAccountSavedPathPrefix = "/welvaren/bin/7/";
		// The path includes the client id, so AppInfo must hold it before the save paths are
		// initialised.
		sUidSavedPath = File.separator + Ut.decodeBase64ToString("c3NqanN5X2hrL2dhbWU=") + File.separator + AppInfo.getInstance().getClientId() + File.separator + "7";
	}
	
	@Override
	protected String getFnConfigClassName() {
		return "com.lanvelor.fnsdk.platform.FNConfigRU";
	}
}
