/*
 * Makes Russian the default language and, before the base language setup runs, migrates any
 * leftover non-empty stored region value.
 */
package com.welvaren.plugin.base;

import android.content.Context;

import com.welvaren.base.plugin.base.BaseLanguageAdapter;
import com.welvaren.utils.Ut;

public class PlatLanguage extends BaseLanguageAdapter {
	@Override
	protected void setDefaultLanguage() {
		defaultLanguage = "ru";
	}
	
	@Override
	protected void initLanguage(Context context) {
		//判断是否有旧的region设置
		String oldRegion = Ut.getStringParam(context, "_region_", "region", "");
		if (!Ut.isStringEmpty(oldRegion)) {
			//有旧的region设置
			if ("RU".equalsIgnoreCase(oldRegion)) {
				//是RU ， 保存新的语言为RU
				Ut.setStringParam(context, "welvaren_hw_lang_pref", "language", "ru");
			}
			// Clearing the region means later starts skip this migration.
			Ut.setStringParam(context, "_region_", "region", "");
		}
		super.initLanguage(context);
	}
}
