/*
 * Builds the API, mobile, privacy and redirect base URLs from the configured domain. When the demo
 * flag is set, it uses the demo hosts instead.
 */
package com.welvaren.plugin.base.init.net;

import android.content.Context;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.NetInitializer;

public class WelvarenPlatNetConfig extends NetInitializer {

	/**
	 * 配置API域名 API SITE URL
	 */
	public WelvarenPlatNetConfig(Context context, boolean isDemoParam) {
		if (isDemoParam) {
			
			sApiSite = "https://api-demo."+WelvarenLocalConfig.sDomainName+"/";
			sMobileSite = "https://a-demo."+WelvarenLocalConfig.sDomainName+"/";
			
		} else {
			sApiSite = "https://api."+WelvarenLocalConfig.sDomainName+"/";
			sMobileSite = "https://a."+WelvarenLocalConfig.sDomainName+"/";
		}

		sProtocolSite = "https://privacy."+WelvarenLocalConfig.sDomainName+"/";
		// This URL is derived from sApiSite, so it follows the demo choice. sDomainName is read
		// when the object is constructed, so it must be set before then.
		sRedirectSite=sApiSite+"service/user/callback";
	}
}
