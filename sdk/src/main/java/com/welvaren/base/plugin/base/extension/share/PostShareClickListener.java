/*
 * Routes a share-button click to ShareAndLikeManager. It picks VK or Facebook by the clicked
 * view's id and passes on the SocialCallback that ShareDialog stored as the view's tag.
 */
package com.welvaren.base.plugin.base.extension.share;

import android.app.Activity;
import android.view.View;

import com.welvaren.base.plugin.base.extension.share.config.ShareConfig;
import com.welvaren.third.callback.SocialCallback;

/**
 * Share-button handler of the share dialog: posts the config to VK or Facebook, by the button,
 * and hands the result to the callback that the button carries as its tag.
 */
final class PostShareClickListener implements View.OnClickListener {
    final ShareConfig config;
    final Activity activity;

    PostShareClickListener(ShareConfig config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is set by setFbShareCallback or setVkShareCallback; a button whose tag was never
        // set yields a null callback.
        SocialCallback callback = (SocialCallback) v.getTag();
        if (v.getId() == ShareDialog.ID_VK_SHARE) {
            ShareAndLikeManager.shareToVkWithConfig(activity, config, callback);
        } else {
            ShareAndLikeManager.shareToFacebookWithConfig(activity, config, callback);
        }
    }
}
