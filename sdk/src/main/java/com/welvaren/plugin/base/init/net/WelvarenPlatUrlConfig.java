/*
 * Fills the inherited URL fields at construction by appending fixed paths to the site bases in
 * SiteConfig, so those bases must be set before this constructor runs.
 */
package com.welvaren.plugin.base.init.net;

import com.welvaren.base.plugin.base.init.net.NetConfig;
import com.welvaren.base.plugin.base.init.net.SiteConfig;

public class WelvarenPlatUrlConfig extends NetConfig {

	public WelvarenPlatUrlConfig() {
		super();
		sAccountLoginUrl = SiteConfig.sApiSite + "user/entry/login";
		sAccountRegisterUrl = SiteConfig.sApiSite + "user/entry/register";
		sUserAgreementUrl = SiteConfig.sMobileSite + "user/aggreement";
		
		sApmUrl = SiteConfig.sApmSite + "api/apm/APM_APP_ID";
	}
}
