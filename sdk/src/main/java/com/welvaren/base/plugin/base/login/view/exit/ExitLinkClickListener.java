/*
 * Acts on a tap of the exit dialog's close button by following the link stored in ExitDialog's
 * static fields, with the handling chosen by linkType.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.utils.common.web.BrowserUtils;

/**
 * exit link listener
 */

class ExitLinkClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if ("open_fb".equals(ExitDialog.linkType)) {
            // An empty linkId skips this branch entirely, even when linkUrl is set.
            if (!"".equals(ExitDialog.linkId)) {
                try {
                    ExitDialog.appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + ExitDialog.linkId)));
                }
                catch (Exception e) {
                    BrowserUtils.openUrl(ExitDialog.appContext, ExitDialog.linkUrl);
                }
            }
        }
        else if ("open_gp".equals(ExitDialog.linkType)) {
            if (!"".equals(ExitDialog.linkUrl)) {
                com.welvaren.base.plugin.base.utils.MarketUtils.openMarket(ExitDialog.appContext, ExitDialog.linkUrl);
            }
        }
        else {
            if (!"".equals(ExitDialog.linkUrl)) {
                // The trimmed value is written back to ExitDialog.linkUrl, so later taps use it as
                // well.
                ExitDialog.linkUrl = ExitDialog.linkUrl.trim();

                WelvarenParameters parameters = new WelvarenParameters();
                ExitDialog.config.addCommonParams(parameters);
                parameters.add("oauth_token", BaseLoginAdapterImpl.getInstance().getUserInfo().token);
                parameters.add("client_id", ExitDialog.config.getClientId());
                // The query after '?' carries the common params, the token and the client id,
                // joined by buildQuery.
                String url = ExitDialog.linkUrl + "?" + ExitDialog.buildQuery(parameters);
                WelvarenWebViewActivity.open(ExitDialog.appContext, url, "");
            }
        }
    }
}
