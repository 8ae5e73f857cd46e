package com.welvaren.plugin.base;

import android.content.Context;

import com.welvaren.base.plugin.base.LanguageUtils;
import com.welvaren.utils.Ut;

public class PlatLanguage extends LanguageUtils {

	@Override
	protected void initLanguage(Context context) {
		// Only a non-empty region of "RU" (any case) sets the language preference to "ru", and
		// this happens before super.initLanguage runs.
		String region = Ut.getStringParam(context, "_region_", "region", "");
		if(!Ut.isStringEmpty(region)) {
			if("RU".equalsIgnoreCase(region)) {
				Ut.setStringParam(context, "welvaren_hw_lang_pref", "language", "ru");
			}
			// The saved region is only applied once
			Ut.setStringParam(context, "_region_", "region", "");
		}
		super.initLanguage(context);
	}
}
