/*
 * Replaces the base theme's title, button and subtitle colors with ARGB hex strings.
 */
package com.welvaren.plugin.base.init.config;

import com.welvaren.base.plugin.base.init.config.AppConfig;

public class PlatThemeConfig extends AppConfig {

	public PlatThemeConfig() {
		super();
		
		this.titleColor ="#FFFF7800";
		this.buttonColor ="#FFFF7800";
		this.subtitleColor ="#FF6C7A97";

	}

}
