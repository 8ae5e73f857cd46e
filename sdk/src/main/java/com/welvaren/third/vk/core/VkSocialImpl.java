package com.welvaren.third.vk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialogBuilder;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareParams;
import com.welvaren.third.model.ShareResult;
import com.welvaren.utils.Ut;

/**
 * VK's share dialog and group join. It keeps the activity and the callback of the running call;
 * the group request's listener (VkSocialImpl$2$1) reads them through access$100/access$200, so
 * this class has no anonymous or inner classes whose names would clash with it.
 */
public class VkSocialImpl implements VKShareDialogBuilder.VKShareDialogListener {

    private Activity activity;
    private SocialCallback callback;

    static SocialCallback access$100(VkSocialImpl impl) {
        return impl.callback;
    }

    static Activity access$200(VkSocialImpl impl) {
        return impl.activity;
    }

    /**
     * Opens VK's share dialog with the text, the link under the title and the image file, if it
     * reads as a picture.
     */
    public void share(Activity activity, ShareParams params, SocialCallback callback) {
        this.activity = activity;
        this.callback = callback;
        VKShareDialogBuilder builder = new VKShareDialogBuilder();
        builder.setText(params.text);
        builder.setAttachmentLink(params.title, params.link);
        Bitmap image = Ut.isStringEmpty(params.image) ? null : BitmapFactory.decodeFile(params.image);
        if (image != null) {
            builder.setAttachmentImages(new VKUploadImage[]{new VKUploadImage(image, VKImageParameters.pngImage())});
        }
        builder.setShareDialogListener(this);
        builder.show(activity.getFragmentManager(), "VK_SHARE_DIALOG");
    }

    /**
     * Keeps the activity and the callback for the group request's listener and sends the request
     * (VkSocialImpl$2) from the activity's UI thread.
     */
    public void joinGroup(Activity activity, Integer groupId, String data, SocialCallback callback) {
        this.activity = activity;
        this.callback = callback;
        Ut.logCommonI("VkSocialImpl", "join vk group " + groupId + ", data:" + data);
        activity.runOnUiThread(new VkSocialImpl$2(this, groupId));
    }

    @Override
    public void onVkShareComplete(int postId) {
        tell(0, "vk share successful, post " + postId);
    }

    @Override
    public void onVkShareCancel() {
        tell(1, "vk share cancelled");
    }

    @Override
    public void onVkShareError(VKError error) {
        tell(1, String.valueOf(error));
    }

    private void tell(int state, String msg) {
        Ut.logCommonI("VkSocialImpl", msg);
        if (callback != null) {
            callback.onCallback(state, msg, state == 0 ? new ShareResult() : null);
        }
    }
}
