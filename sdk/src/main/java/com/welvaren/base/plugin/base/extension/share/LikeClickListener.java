/*
 * Holds the share config and activity given at construction. On each click it hands the config's
 * page id and URL to ShareAndLikeManager, and asks for the dialog to be dismissed only after the
 * page has been asked to open.
 */
package com.welvaren.base.plugin.base.extension.share;

import android.app.Activity;
import android.view.View;

import com.welvaren.base.plugin.base.extension.share.config.ShareConfig;

/**
 * Like-button handler: opens the Facebook page, then closes the share dialog. With a null config
 * nothing happens and the dialog stays open.
 */
final class LikeClickListener implements View.OnClickListener {
    /**
     * May be null; a null config turns every click into a no-op.
     */
    final ShareConfig config;
    final Activity activity;

    LikeClickListener(ShareConfig config, Activity activity){
        this.config = config;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //打开Facebook主页点赞，点击后关闭分享dialog
        if (config != null) {
            ShareAndLikeManager.openFacebookPage(activity, config.fbPageId, config.fbPageUrl);
            ShareAndLikeManager.dismissShareDialog();
        }
    }
}
