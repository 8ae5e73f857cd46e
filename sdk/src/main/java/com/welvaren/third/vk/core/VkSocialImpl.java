/*
 * Runs VK's share dialog and the groups.join request for VkEntry and reports each outcome through
 * a SocialCallback. Both entry points first store the activity and callback in fields. When VK
 * answers, the dialog listener methods (this class) and the join's JoinListener read those fields,
 * so only the latest call's callback is reached. A share reports 0 with a ShareResult on
 * completion and 1 on cancel or error. A join reports 0 on success and 2 on failure.
 */
package com.welvaren.third.vk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialogBuilder;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareParams;
import com.welvaren.third.model.ShareResult;
import com.welvaren.utils.Ut;

/**
 * VK's share dialog and group join. It keeps the activity and the callback of the running call;
 * the group request's listener (JoinListener) reads them.
 */
public class VkSocialImpl implements VKShareDialogBuilder.VKShareDialogListener {

    /**
     * Set by share and joinGroup and read later by tell and JoinListener, so a later call replaces
     * the target of an earlier call's answer.
     */
    private Activity activity;
    private SocialCallback callback;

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
        // An empty path skips decoding, and decodeFile gives null for a missing or non-image file;
        // either way the dialog opens without an image.
        Bitmap image = Ut.isStringEmpty(params.image) ? null : BitmapFactory.decodeFile(params.image);
        if (image != null) {
            // The decoded picture is handed to VK as a PNG upload.
            builder.setAttachmentImages(new VKUploadImage[]{new VKUploadImage(image, VKImageParameters.pngImage())});
        }
        builder.setShareDialogListener(this);
        // show needs the activity's framework FragmentManager; the tag names the dialog fragment.
        builder.show(activity.getFragmentManager(), "VK_SHARE_DIALOG");
    }

    /**
     * Keeps the activity and the callback for the group request's listener and sends the request
     * (GroupJoinRunnable) from the activity's UI thread.
     */
    public void joinGroup(Activity activity, Integer groupId, String data, SocialCallback callback) {
        this.activity = activity;
        this.callback = callback;
        Ut.logCommonI("VkSocialImpl", "join vk group " + groupId + ", data:" + data);
        // The request is built and sent inside the runnable, so joinGroup returns at once and the
        // answer arrives later through JoinListener.
        activity.runOnUiThread(new GroupJoinRunnable(this, groupId));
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

    /**
     * Common report for the three dialog outcomes: it logs msg, then calls back only if a callback
     * is stored. Only state 0 carries a ShareResult; a cancel, for example, gives onCallback(1,
     * "vk share cancelled", null).
     */
    private void tell(int state, String msg) {
        Ut.logCommonI("VkSocialImpl", msg);
        if (callback != null) {
            callback.onCallback(state, msg, state == 0 ? new ShareResult() : null);
        }
    }

    /**
     * The group join that VkSocialImpl.joinGroup runs on the activity's UI thread: VK's groups.join
     * request, whose answer JoinListener hands to the stored callback.
     */
    static class GroupJoinRunnable implements Runnable {
        final VkSocialImpl impl;
        final Integer groupId;

        GroupJoinRunnable(VkSocialImpl impl, Integer groupId) {
            this.impl = impl;
            this.groupId = groupId;
        }

        @Override
        public void run() {
            VKRequest request = new VKRequest("groups.join");
            // groupId becomes the group_id parameter of groups.join.
            request.addExtraParameter("group_id", groupId);
            JoinListener listener = new JoinListener();
            // The listener reaches the stored callback and activity through this runnable's impl
            // reference.
            listener.groupJoin = this;
            request.executeWithListener(listener);
        }
    }

    /**
     * Receives the groups.join answer and reaches the callback and activity through groupJoin,
     * which GroupJoinRunnable sets before executing the request.
     */
    static class JoinListener extends VKRequest.VKRequestListener {
        GroupJoinRunnable groupJoin;

        public void onComplete(VKResponse vkResponse) {
            // The callback may be unset; the toast and log still run.
            if (this.groupJoin.impl.callback != null) {
                this.groupJoin.impl.callback.onCallback(0, "success", null);
            }
            // toastMsg does nothing when the stored activity is null and posts to the main thread
            // when called off it.
            Ut.toastMsg(this.groupJoin.impl.activity, "join success");
            Ut.logCommonI("VkSocialImpl", "join vk group successful");
        }

        public void onError(VKError vkError) {
            // Failure reports code 2 with the error text and shows no toast.
            if (this.groupJoin.impl.callback != null) {
                this.groupJoin.impl.callback.onCallback(2, vkError.toString(), null);
            }

            Ut.logCommonE("VkSocialImpl", "join vk group failed");
        }
    }
}
