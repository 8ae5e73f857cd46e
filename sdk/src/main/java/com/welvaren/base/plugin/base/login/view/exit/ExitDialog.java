/*
 * Shows the exit dialog and keeps its state in static fields that ExitLinkClickListener reads
 * directly. init must run first, because show builds the dialog from appContext and requestExit
 * reads config. reset clears the context, the listener and the dialog, so init is needed again
 * before the next show. show picks its content view by reflection over a list of class names,
 * falling back to LoginViewFactory, then sizes the window from that view and wires whichever
 * buttons it provides.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.view.exit.base.ExitDialogView;
import com.welvaren.base.plugin.base.utils.DialogFactory;
import com.welvaren.base.plugin.base.utils.StorageUtils;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;

import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.List;

/**
 * exit ui
 */

public class ExitDialog {

    /**
     * Set by init; requestExit and the link listener use it directly, so init has to come before
     * them.
     */
    public static AppInfo config = null;
    static Context appContext;
    static Dialog dialog = null;
    /**
     * Handed to createContentView each time show runs.
     */
    static String exitImagePath = "";
    static String linkUrl = "";
    /**
     * Selects the link listener's branch: open_fb, open_gp, or any other value for the web page.
     * With these defaults and an empty linkUrl, a tap does nothing.
     */
    static String linkType = "open_web";
    static String linkId = "";
    static WelvarenLogoutListener logoutListener;
    static long lastShownTime = 0;

    /**
     * One instance is shared by every dialog that show creates.
     */
    private static DialogInterface.OnKeyListener keyListener = new ExitKeyListener();

    private static List<String> getClassNames() {
        return com.welvaren.base.plugin.base.login.view.ViewClassNames.exitViewClasses;
    }

    public static void init(Context context) {
        appContext = context;
        config = AppInfo.getInstance();
    }

    /**
     * show the exit dialog
     *
     * @param activity the main ui activity
     * @param listener callback
     */
    public static void show(Activity activity, WelvarenLogoutListener listener) {
        // Each call replaces the stored listener and the dialog reference.
        logoutListener = listener;

        dialog = DialogFactory.createDialog(appContext);
        dialog.setOnKeyListener(keyListener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new ExitDismissListener());

        // Zero clears the window animations, so the dialog appears without a transition.
        dialog.getWindow().setWindowAnimations(0);

        // The view is built with the activity, while the dialog itself was created from
        // appContext.
        final ExitDialogView dialogView = createView(activity);
        ViewGroup viewGroup = dialogView.createContentView(activity, exitImagePath);

        WindowManager.LayoutParams wParams = dialog.getWindow().getAttributes();
        // The content view must carry layout params, because their width and height become the
        // window size.
        wParams.width = viewGroup.getLayoutParams().width;
        wParams.height = viewGroup.getLayoutParams().height;
        dialog.getWindow().setAttributes(wParams);
        dialog.setContentView(viewGroup);

        // A view may leave any button null; only the buttons that are present get listeners.
        if (dialogView.primaryButton != null) {
            dialogView.primaryButton.setOnClickListener(new PrimaryClickListener());
        }

        if (dialogView.secondaryButton != null) {
            dialogView.secondaryButton.setOnClickListener(new SecondaryClickListener());
        }

        if (dialogView.closeButton != null) {
            // The close button gets the link listener, so tapping it follows the configured link.
            dialogView.closeButton.setOnClickListener(new ExitLinkClickListener());
        }

        dialog.show();
    }

    /**
     * request the exit ui info
     */
    public static void requestExit() {
        // Signed POST carrying the user's token and the client id, with common params added next;
        // ExitInfoCallback handles the reply.
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST)
                .url(ServerUrls.sExitUiUrl).sign(true)
                .param("oauth_token", BaseLoginAdapterImpl.getInstance().getUserInfo().token).param("client_id", config.getClientId()).build();

        config.addCommonParams(request, "");
        HttpHelper.getInstance().execute(request, new ExitInfoCallback());
    }

    /**
     * Returns null for a null context. Otherwise it returns a path ending in
     * /welvaren/cache/haiwai/<plugin id>/, on the SD card when Ut reports read-write permission
     * and under the app's files dir when it does not.
     */
    static String getCacheDir(Context context) {
        String dir = null;
        if (context != null) {
            if (Ut.hasRWSdCardPermission(context)) {
                Ut.logBaseI("exit_ui有sd卡权限");
                dir = StorageUtils.getSdCardPath(context, "") + "/welvaren/cache/haiwai/" + com.welvaren.base.plugin.base.PluginInfo.getId() + "/";
            }
            else {
                Ut.logBaseI("exit_ui没有sd卡权限");
                dir = context.getFilesDir() + "/welvaren/cache/haiwai/" + com.welvaren.base.plugin.base.PluginInfo.getId() + "/";
            }
        }
        return dir;
    }

    /**
     * Hashes the URL with Ut.md5 into a name. Input that Ut.isStringEmpty reports empty is logged
     * and yields null instead.
     */
    static String md5OfUrl(String urlStr) {
        String result = null;
        if (!Ut.isStringEmpty(urlStr)) {
            result = Ut.md5(urlStr);
        }
        else {
            Ut.logBaseE("exit_ui传入参数非法:imgUrl:" + urlStr);
        }
        return result;
    }

    /**
     * fetch url and save it as fileName under dir
     */
    static void postRequest(String dir, String fileName, String url) {
        // FileDownloadCallback is given the file name and URL along with the download result.
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST)
                .download(dir, fileName, url, new FileDownloadCallback(fileName, url)).build();
        HttpHelper.getInstance().download(request);
    }

    /**
     * Encodes each pair as key=value and joins the pairs with '&'; for example a=1 and b="x y"
     * give a=1&b=x+y. Null parameters give an empty string.
     */
    public static String buildQuery(WelvarenParameters parameters) {
        if (parameters == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        boolean first = true;
        for (int loc = 0; loc < parameters.size(); loc++) {
            if (first) {
                first = false;
            }
            else {
                sb.append("&");
            }

            if (parameters.getKey(loc) != null && parameters.getValue(loc) != null) {
                sb.append(URLEncoder.encode(parameters.getKey(loc)) + "=" + URLEncoder.encode(parameters.getValue(loc)));
            }
        }

        return sb.toString();
    }

    /**
     * config and the link fields are kept, so a later init and show reuse them.
     */
    public static void reset() {
        appContext = null;
        logoutListener = null;
        dialog = null;
    }

    /**
     * Returns the first name in list order that loads, or null when none of them does.
     */
    private static Class<?> loadViewClass() {
        for (String className : getClassNames()) {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                // try the next class name
            }
        }

        return null;
    }

    /**
     * Any reflection failure, such as a class without a public (Context) constructor, is logged
     * and falls through to the factory's default exit view.
     */
    private static ExitDialogView createView(Context context) {
        @SuppressWarnings("rawtypes")
        Class clazz = loadViewClass();
        if (clazz != null) {
            try {
                @SuppressWarnings("unchecked")
                Constructor<ExitDialogView> c = clazz.getConstructor(Context.class);
                return c.newInstance(context);
            }
            catch (Exception e) {
                Ut.logBaseException(e);
            }
        }

        return com.welvaren.base.plugin.base.login.view.LoginViewFactory.getInstance().createExitView(context);
    }
}
