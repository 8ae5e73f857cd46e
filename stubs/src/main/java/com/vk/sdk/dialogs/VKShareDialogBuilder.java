// Stand-in for the VK Android SDK 1.x share dialog (com.vk.sdk.dialogs.VKShareDialogBuilder). VK
// can't be reached here: show() keeps the text to be posted and tells the listener the outcome that
// a test or run set up with answerPost or answerError; with none set up the user cancels.
package com.vk.sdk.dialogs;

import android.app.FragmentManager;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialogBuilder {

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }

    private static int sPostId;
    private static VKError sError;
    private static VKShareDialogBuilder sLastShown;

    private CharSequence text;
    private VKShareDialogListener listener;

    /**
     * The next shares are posted under this id.
     */
    public static void answerPost(int postId) {
        sPostId = postId;
        sError = null;
    }

    /**
     * The next shares fail with this error.
     */
    public static void answerError(VKError error) {
        sError = error;
        sPostId = 0;
    }

    public static VKShareDialogBuilder getLastShown() {
        return sLastShown;
    }

    public VKShareDialogBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String linkTitle, String linkUrl) {
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public void show(FragmentManager manager, String tag) {
        sLastShown = this;
        if (listener == null) {
            return;
        }
        if (sError != null) {
            listener.onVkShareError(sError);
        } else if (sPostId != 0) {
            listener.onVkShareComplete(sPostId);
        } else {
            listener.onVkShareCancel();
        }
    }
}
