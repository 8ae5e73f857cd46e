/*
 * Runs a captcha before a request and reports its outcome through EmailVerifyCallback. verify
 * makes a fresh UUID nonce. When the config turns verification off, it answers onNoVerify at once.
 * Otherwise it builds the captcha URL from the common params, opens a CaptchaDialog, and wires one
 * CaptchaStep as both the dialog's listener and CaptchaWebClient's static page listener. The
 * step's done flag makes the first result, load error, close or dismiss the only outcome the
 * caller hears.
 */
package com.welvaren.base.plugin.base.login.verify;

import android.content.Context;

import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaWebClient;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The captcha step before an account registration or an email code request.
 */
public class EmailVerifyHelper {

    /**
     * onVerifySuc gives the captcha's answer in the places its callers read: the 3rd and 4th
     * are the id and code that the server checks; onNoVerify means no captcha is needed, with
     * the request's nonce.
     */
    public interface EmailVerifyCallback {
        void onLoadErr(String msg);

        void onVerifySuc(String nonce, String clientId, String captchaId, String captchaCode, String sceneId, String token);

        void onVerifyFail(String account, String type, String json);

        void onVerifyCancel(String msg);

        void onNoVerify(String nonce);
    }

    private static EmailVerifyHelper sInstance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance. It keeps
     * no per-call state; each verify builds its own step.
     */
    public static synchronized EmailVerifyHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EmailVerifyHelper();
        }
        return sInstance;
    }

    /**
     * With verification off (ConfigManager.isVerifyEnabled()) the request passes at once with a
     * new nonce. Else the captcha page (ServerUrls.sCaptchaUrl, with the common params, the nonce
     * and type as scene) shows in a CaptchaDialog; call on the main thread, where the callback is
     * told once.
     */
    public void verify(Context context, String account, String type, EmailVerifyCallback callback) {
        // Made before the config check so both paths give the caller a nonce; each call gets a new
        // one.
        String nonce = UUID.randomUUID().toString();
        if (!ConfigManager.getInstance().isVerifyEnabled()) {
            callback.onNoVerify(nonce);
            return;
        }
        Map<String, String> params = AppInfo.getInstance().buildParams("");
        params.put("nonce", nonce);
        params.put("scene", type);
        CaptchaDialog dialog = new CaptchaDialog();
        CaptchaStep step = new CaptchaStep(dialog, account, type, nonce, callback);
        dialog.setCaptchaDialogListener(step);
        // This is a static field, so a later verify replaces it and page events then reach only
        // the newest step.
        CaptchaWebClient.sListener = step;
        // The step is wired before init and showCaptcha, so events raised while the page loads
        // already reach it.
        dialog.init(context, ServerUrls.sCaptchaUrl + "?" + Ut.encodeUrl(params), dialog.mLoadingTime);
        dialog.showCaptcha();
    }

    public void requestVerify(Context context, String account, String type, EmailVerifyCallback callback) {
        verify(context, account, type, callback);
    }

    public void startVerify(Context context, String account, String type, EmailVerifyCallback callback) {
        verify(context, account, type, callback);
    }

    /**
     * One captcha: hands the dialog's box and touches to the loaded page (onCaptchaSize,
     * onCaptchaTouch) and tells the callback the first outcome, closing the dialog.
     */
    static final class CaptchaStep implements CaptchaDialog.CaptchaDialogListener, CaptchaWebClient.PageListener {
        final CaptchaDialog dialog;
        final String account;
        final String type;
        final String nonce;
        final EmailVerifyCallback callback;
        FNWebView page;
        /**
         * Set by finish on the first outcome. After that, finish returns false and toPage sends
         * nothing.
         */
        boolean done;

        CaptchaStep(CaptchaDialog dialog, String account, String type, String nonce, EmailVerifyCallback callback) {
            this.dialog = dialog;
            this.account = account;
            this.type = type;
            this.nonce = nonce;
            this.callback = callback;
        }

        /**
         * False once an outcome was told; else closes the dialog for this one.
         */
        private boolean finish() {
            if (done) {
                return false;
            }
            done = true;
            // Dismissing may itself trigger onDialogDismiss; done is already set by then, so that
            // call reports nothing more.
            dialog.dismiss();
            return true;
        }

        private void toPage(String call) {
            // Touch and size data that arrive before onPageReady, or after an outcome, are dropped
            // rather than queued.
            if (page != null && !done) {
                page.evaluateJavascript(call, null);
            }
        }

        @Override
        public void onPageReady(FNWebView page) {
            this.page = page;
            dialog.hideLoadingView();
            dialog.captchaOpen();
        }

        @Override
        public void onPageResult(String json) {
            // finish runs before parsing, so a second result, or one after a close, is ignored.
            if (!finish()) {
                return;
            }
            JSONObject answer = null;
            try {
                answer = new JSONObject(json);
            } catch (Exception e) {
                Ut.logBaseException(e);
            }
            // Only ret 0 passes; any other ret, or a reply with no ret (default -1), goes to
            // onVerifyFail with the raw json. Example: a reply with ret 0, captcha_id "a" and
            // captcha_code "b" gives onVerifySuc(nonce, "", "a", "b", "", "").
            if (Ut.getJsonInt(answer, "ret", -1) == 0) {
                callback.onVerifySuc(nonce, Ut.getJsonString(answer, "client_id", ""),
                        Ut.getJsonString(answer, "captcha_id", ""), Ut.getJsonString(answer, "captcha_code", ""),
                        Ut.getJsonString(answer, "scene_id", ""), Ut.getJsonString(answer, "token", ""));
            } else {
                callback.onVerifyFail(account, type, json);
            }
        }

        @Override
        public void onPageError(String msg) {
            if (finish()) {
                callback.onLoadErr(msg);
            }
        }

        @Override
        public void onTouchAction(long timeDiff, int clickCount, int action, boolean hasClickDialog, long curX, long curY) {
            // Writes the numbers and the boolean as JavaScript literals, for example
            // onCaptchaTouch(120,2,1,false,300,450).
            toPage("onCaptchaTouch(" + timeDiff + "," + clickCount + "," + action + "," + hasClickDialog + "," + curX + "," + curY + ")");
        }

        @Override
        public void onCaptchaDialogSizeData(int width, int height, long x, long y) {
            toPage("onCaptchaSize(" + width + "," + height + "," + x + "," + y + ")");
        }

        @Override
        public void onClickClose() {
            if (finish()) {
                // Close and dismiss both report a cancel; the message tells which of the two came
                // first.
                callback.onVerifyCancel("close");
            }
        }

        @Override
        public void onDialogDismiss() {
            if (finish()) {
                callback.onVerifyCancel("dismiss");
            }
        }
    }
}
