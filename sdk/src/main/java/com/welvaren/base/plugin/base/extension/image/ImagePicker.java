/*
 * Runs three activity-result flows for images: camera capture, gallery pick and system crop. It
 * also uploads an image file and shows a downloaded image full screen. A flow's begin records the
 * activity, target path and listener in the singleton's fields, and start launches the intent.
 * Then onActivityResult, or a failed launch, reaches finish, which clears the waiting listener,
 * deletes the temporary store entries and answers once. Upload and preview do not touch these
 * fields; they answer from HttpHelper's callbacks.
 */
package com.welvaren.base.plugin.base.extension.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.utils.DialogFactory;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.image.ImageUtils;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes and picks images for the game through the system's camera and gallery.
 * Listeners hear 0 with the image's file under "path" (an upload: its URL under "url"), or 1
 * when it failed or was cancelled.
 */
public class ImagePicker {

    private static final String TAG = "ImagePicker";
    /**
     * Request codes that tell the three flows apart in onActivityResult; any other code that
     * passes through the game's result is ignored.
     */
    static final int REQUEST_CAMERA = 7101;
    static final int REQUEST_LOCAL = 7102;
    static final int REQUEST_CROP = 7103;
    /**
     * The crop's options that the game may give in its params (whole numbers).
     */
    private static final String[] CROP_OPTIONS = {"aspectX", "aspectY", "outputX", "outputY"};

    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot create two
     * pickers.
     */
    private static ImagePicker sInstance;

    /**
     * Set by init and set again by each flow's begin; copy, newStoreImage, getPathFromUri and
     * finish all use the activity that was set last.
     */
    Activity activity;
    /**
     * The flow waiting for its activity result: its listener, the file it fills and the entries of
     * the image store it made (a file uri may not leave the app); the entries are deleted at the
     * result.
     */
    private SsjjHaiWaiListener pending;
    private String outputPath;
    /**
     * Only the crop flow sets sourceUri; finish deletes and nulls both uris whichever flow ran.
     */
    private Uri sourceUri;
    private Uri outputUri;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    /**
     * Only records the activity; every flow replaces it again through begin.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * The camera writes the photo into a new store entry, which the result copies to outputPath.
     * The camera has no options, so params are not read.
     */
    public void pickFromCamera(Activity activity, String outputPath, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        // begin must come first, because newStoreImage and start use the activity it sets, and a
        // failed start answers the listener it sets.
        begin(activity, outputPath, listener);
        // A null uri makes start skip the launch and answer failure at once.
        outputUri = newStoreImage();
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputUri),
                REQUEST_CAMERA, outputUri != null);
    }

    public void pickFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        // The gallery flow needs no store entry or output path; its result path is resolved from
        // the uri that comes back.
        begin(activity, null, listener);
        ImageUtils.openImagePicker(activity, REQUEST_LOCAL);
    }

    /**
     * The system's crop gets a store copy of src and writes into a new store entry, which the
     * result copies to out.
     */
    public void pickAndCrop(Activity activity, String src, String out, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        begin(activity, out, listener);
        // The source image is decoded and saved again into the image store, so the crop activity
        // gets a store uri it can be granted access to; the bitmap is recycled once it is saved.
        Bitmap bitmap = ImageUtils.decodeBitmap(src);
        sourceUri = ImageUtils.saveBitmap(activity, bitmap);
        ImageUtils.recycleBitmap(bitmap);
        outputUri = newStoreImage();
        // The grant flags let the crop activity read sourceUri and write outputUri. With
        // return-data false, the result is read from outputUri and not from the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(sourceUri, "image/*")
                .putExtra("crop", "true").putExtra("return-data", false).putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        for (String option : CROP_OPTIONS) {
            // Only options made of digits alone are passed, as ints; for example, an aspectX of
            // "16" is put as 16, while "1.5" or "-1" is skipped.
            if (params != null && params.get(option).matches("\\d+")) {
                intent.putExtra(option, Integer.parseInt(params.get(option)));
            }
        }
        // The launch is skipped, and failure answered, when either store entry could not be made.
        start(intent, REQUEST_CROP, sourceUri != null && outputUri != null);
    }

    /**
     * The game's activity result, forwarded by the extension adapter; other request codes are
     * not this picker's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // && binds tighter than ||, so this returns when no flow is waiting or when the code is
        // none of the three. A result that arrives after finish therefore answers nothing.
        if (pending == null || requestCode != REQUEST_CAMERA && requestCode != REQUEST_LOCAL && requestCode != REQUEST_CROP) {
            return;
        }
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            // On success the gallery flow resolves the returned uri to a path, while camera and
            // crop copy outputUri's store entry into outputPath; a null from either means failure.
            path = requestCode == REQUEST_LOCAL
                    ? ImageUtils.getPathFromUri(activity, data == null ? null : data.getData())
                    : copy(outputUri, outputPath);
        }
        // A null path with RESULT_OK reports "failed", and any other result code reports
        // "cancelled"; for example, backing out of the camera gives RESULT_CANCELED and "pick
        // image cancelled".
        finish(path, resultCode == Activity.RESULT_OK ? "pick image failed" : "pick image cancelled");
    }

    /**
     * Posts the image (base64 in "image") for the logged-in player to url, or to the API site's
     * url when isFullUrl is false; the server answers the image's URL.
     */
    public void uploadHeadImage(String path, String url, SsjjHaiWaiParams params, boolean isFullUrl,
                                final SsjjHaiWaiListener listener) {
        // A null path becomes a File that cannot be opened, so the read below fails and answers
        // code 1 instead of throwing.
        File file = new File(path == null ? "" : path);
        // The whole file is read into memory at its length, then sent base64-encoded without line
        // breaks.
        byte[] image = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(image);
        } catch (Exception e) {
            Ut.logBaseException(TAG, e);
            answer(listener, 1, "cannot read " + path, null);
            return;
        }
        EmailUserInfo user = SdkManager.getInstance().getUserInfo();
        HttpRequest request = new HttpRequest.RequestBuilder()
                .method(HttpRequest.Method.POST)
                .url(isFullUrl ? url : NetInitializer.sApiSite + url)
                .param("oauth_token", user.oauthToken)
                .param("image", Base64.encodeToString(image, Base64.NO_WRAP))
                .build();
        AppInfo.getInstance().prepareRequest(request, user.uid);
        HttpHelper.getInstance().execute(request, new HttpResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.getBody());
                } catch (Exception e) {
                    Ut.logBaseException(TAG, e);
                }
                // The URL is read from the data object and defaults to empty, so the check below
                // can test isEmpty.
                String imageUrl = Ut.getJsonString(Ut.getJsonObject(json, "data"), "url", "");
                // Success needs a parsable body, code 0 and a non-empty data.url; for example,
                // {"code":0,"data":{"url":""}} answers 1 with an empty msg.
                if (json != null && json.optInt("code", -1) == 0 && !imageUrl.isEmpty()) {
                    answer(listener, 0, "upload successful", new SsjjHaiWaiParams().add("url", imageUrl));
                } else {
                    answer(listener, 1, json == null ? "upload failed" : json.optString("msg"), null);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                answer(listener, 1, error.getMessage(), null);
            }
        });
    }

    /**
     * Downloads the image and shows it large on a dark full-screen dialog; a tap closes it.
     */
    public void getHeadImage(final Activity activity, String zoomImageUrl, final SsjjHaiWaiListener listener) {
        // The download goes into the cache dir under a fixed name. The callback reads the response
        // body as the saved file's path, just as decodeBitmap reads src in pickAndCrop.
        HttpHelper.getInstance().download(new HttpRequest.RequestBuilder().download(activity.getCacheDir().getPath(),
                "welvaren_head_image", zoomImageUrl, new HttpResponseCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        Bitmap bitmap = ImageUtils.decodeBitmap(response.getBody());
                        // A finishing activity cannot show a dialog, so that case is reported as a
                        // load failure.
                        if (bitmap == null || activity.isFinishing()) {
                            answer(listener, 1, "load image failed", null);
                            return;
                        }
                        final Dialog dialog = DialogFactory.createDialog(activity);
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // 0xcc000000 is black at alpha 0xcc, so the game shows dimly behind the
                        // image.
                        imageView.setBackgroundColor(0xcc000000);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(imageView);
                        dialog.show();
                        // The listener hears 0 when the dialog is shown, not when the player
                        // closes it.
                        answer(listener, 0, "show image", new SsjjHaiWaiParams().add("path", response.getBody()));
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        answer(listener, 1, error.getMessage(), null);
                    }
                }).build());
    }

    /**
     * Only one flow is tracked; a new begin replaces any listener still waiting, and that earlier
     * listener is never answered.
     */
    private void begin(Activity activity, String outputPath, SsjjHaiWaiListener listener) {
        this.activity = activity;
        this.outputPath = outputPath;
        pending = listener;
    }

    /**
     * When ready is false, or the launch throws (for example, when no activity handles the
     * intent), the flow ends at once through finish.
     */
    private void start(Intent intent, int requestCode, boolean ready) {
        if (ready) {
            try {
                activity.startActivityForResult(intent, requestCode);
                return;
            } catch (Exception e) {
                Ut.logBaseException(TAG, e);
            }
        }
        finish(null, "pick image failed");
    }

    /**
     * pending is taken and cleared first, so a flow answers at most once; the temporary store
     * entries are deleted whether or not the flow succeeded.
     */
    private void finish(String path, String failure) {
        SsjjHaiWaiListener listener = pending;
        pending = null;
        for (Uri uri : new Uri[]{sourceUri, outputUri}) {
            if (uri != null) {
                Ut.delete(activity, uri);
            }
        }
        sourceUri = null;
        outputUri = null;
        if (path == null) {
            answer(listener, 1, failure, null);
        } else {
            answer(listener, 0, "pick image successful", new SsjjHaiWaiParams().add("path", path));
        }
    }

    /**
     * Inserts an empty JPEG entry into the external image store for the camera or crop to write
     * into; it returns null when the insert throws.
     */
    private Uri newStoreImage() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Ut.logBaseException(TAG, e);
            return null;
        }
    }

    /**
     * The path, once the store entry's image is written there; null when there is none.
     */
    private String copy(Uri uri, String path) {
        // Bytes are copied in 8 KB chunks until read reports the end of the stream.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Ut.logBaseException(TAG, e);
            return null;
        }
        // An entry that the camera or crop never wrote leaves an empty file, which is reported as
        // null, so the flow fails instead of answering an empty image.
        return new File(path).length() > 0 ? path : null;
    }

    /**
     * The listener may be null; when it is called, it always receives a params object, which is
     * empty when none is given.
     */
    private static void answer(SsjjHaiWaiListener listener, int state, String msg, SsjjHaiWaiParams params) {
        if (listener != null) {
            listener.onCallback(state, msg, params == null ? new SsjjHaiWaiParams() : params);
        }
    }
}
