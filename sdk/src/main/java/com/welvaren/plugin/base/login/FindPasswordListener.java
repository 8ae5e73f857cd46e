/*
 * Click handler that opens the mobile site's find-by-email page in a web dialog. The dialog is
 * created on the login adapter's context and titled with the translated password-recovery text.
 */
package com.welvaren.plugin.base.login;

import android.view.View;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.utils.WebDialog;

class FindPasswordListener implements android.view.View.OnClickListener {
    final PlatLoginAdapter adapter;

    FindPasswordListener(PlatLoginAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String url = NetInitializer.sMobileSite + "user/ucenter/find_by_email";
        new WebDialog(adapter.mContext, url, null).show(LanguageManager.translate("找回密碼"));
    }
}
