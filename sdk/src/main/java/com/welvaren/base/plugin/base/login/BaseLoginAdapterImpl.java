/*
 * Runs the player's login for the game: the entry calls set the listener, the call type and the
 * activity, then every account, register, guest and token login goes through send(). send() shows
 * a loading overlay; on a reply it saves the user and tells the game, and on an error it hides the
 * overlay or ends a login that has no screen. The concrete subclass is loaded by name in
 * getInstance() and supplies the account and register requests, the wrong-password dialog, the
 * greeting and the silent login. One dialog holds the account screen beneath the loading overlay,
 * and dismiss() drops both so the next use rebuilds them. A login entry call must set mContext
 * before any request, because user storage, toasts and dialogs are all built on it.
 */
package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.ListenerReply;
import com.welvaren.base.plugin.base.extension.realname.RealNameManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.account.EmailVerify;
import com.welvaren.base.plugin.base.login.ui.LoginLoadingView;
import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;
import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.login.ui.page.LoginPages;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.view.login.LoginViewProvider;
import com.welvaren.base.plugin.base.login.view.loginmethod.LoginMethodView;
import com.welvaren.base.plugin.base.login.view.main.LoginViewManager;
import com.welvaren.base.plugin.base.utils.DialogFactory;
import com.welvaren.base.plugin.base.utils.WebDialog;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.plugin.base.login.view.email.EmailResetView;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The SDK's login: the game's login calls, the account, guest and token logins against the
 * platform, the saved accounts and the login screens. getInstance() is the platform's subclass,
 * created by name; it builds the account requests and the wrong-password dialog.
 */
public abstract class BaseLoginAdapterImpl {

    /**
     * Loaded by reflection in getInstance(). The class must extend this one and have a no-argument
     * constructor that newInstance() can reach.
     */
    static final String PLATFORM_LOGIN_CLASS = "com.welvaren.plugin.base.login.PlatLoginAdapter";
    static final String TAG = "BaseLoginAdapterImpl";
    /**
     * The platform's reply code for a wrong account or password.
     */
    static final int CODE_WRONG_PASSWORD = 101;
    /**
     * What the account screen shows in place of a saved password.
     */
    static final String PASSWORD_MASK = "*****************";
    /**
     * getCallType(): the login was started by login() (the screen) or by silentLogin().
     */
    public static final int CALL_TYPE_SCREEN = 1;
    public static final int CALL_TYPE_SILENT = 2;

    /**
     * The account name typed last on a login screen.
     */
    public static String sCurrentUserName = "";
    /**
     * The type of the last account login (1; 3: a saved user) or register (4; 6: binding the
     * guest).
     */
    public static int sSsjjLoginType = 1;
    /**
     * The screen that started a third-party login: 5 the login-method panel, 9 to 14 the account
     * screen.
     */
    public static int sFBLoginType, sGLoginType, sVKLoginType, sHuaWeiLoginType;

    /**
     * Set once by getInstance() and kept afterwards, so the constructor registers its Google and
     * VK callbacks only once.
     */
    private static BaseLoginAdapterImpl sInstance;

    /**
     * The game's activity of the running login.
     */
    public Context mContext;
    /**
     * Adds the common params to every platform request and builds the request info for the web
     * logins.
     */
    protected final AppInfo mAppInfo = AppInfo.getInstance();

    /**
     * Null until a login succeeds; isLogin() and getUserInfo() read it.
     */
    private EmailUserInfo mUserInfo;
    /**
     * Cached copies of the saved accounts, valid while the matching flag is true. onLoginSuccess
     * clears both flags so the next read reloads them from storage.
     */
    private ArrayList<EmailUserInfo> mAllUsers = new ArrayList<EmailUserInfo>();
    private ArrayList<EmailUserInfo> mEmailUsers = new ArrayList<EmailUserInfo>();
    private boolean mHasAllUserList;
    private boolean mHasEmailUserList;
    /**
     * The game's listener from the last login() or silentLogin(); tell() skips it when it is null.
     */
    private SsjjHaiWaiListener mListener;
    private int mCallType = CALL_TYPE_SCREEN;
    /**
     * The login dialog built by host(). Null when the dialog is closed, which also makes host()
     * rebuild mHost and mLoading.
     */
    private Dialog mDialog;
    private FrameLayout mHost;
    private LoginLoadingView mLoading;
    /**
     * Non-null while the account screen is in the dialog. onLoginFailed uses it to tell a screen
     * login, which stays open, from a login without a screen, which ends.
     */
    private LoginViewManager mScreen;
    /**
     * The welcome-back panel (LoginViewProvider's view) while it shows.
     */
    private Dialog mWelcome;

    /**
     * Synchronized so that two concurrent first calls build one adapter. Any failure to find or
     * instantiate the class becomes an IllegalStateException that wraps the cause.
     */
    public static synchronized BaseLoginAdapterImpl getInstance() {
        if (sInstance == null) {
            try {
                sInstance = (BaseLoginAdapterImpl) Class.forName(PLATFORM_LOGIN_CLASS).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no platform login adapter", e);
            }
        }
        return sInstance;
    }

    protected BaseLoginAdapterImpl() {
        // Google's sign-in answers on its own thread; its token logs in on the main thread.
        GoogleEntry.getInstance().setLoginCallback(new ResultCallback() {
            @Override
            public void onCallback(final int code, final String msg, final ParamBundle data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A success without data falls to the toast branch and shows Google's
                        // message.
                        if (code == 0 && data != null) {
                            tokenLogin("google", sGLoginType, data.getString("googleLoginToken"), "", false);
                        } else {
                            Ut.toastMsg(mContext, msg);
                        }
                    }
                });
            }
        });
        // VK's sign-in answers through the game's activity result, on the main thread.
        VkEntry.getInstance().setLoginCallback(new ResultCallback() {
            @Override
            public void onCallback(int code, String msg, ParamBundle data) {
                // sVKLoginType is read when the result arrives, so the token is sent with the
                // screen set by the last VK start.
                if (code == 0) {
                    tokenLogin("vk", sVKLoginType, data.getString("vkLoginToken"), "", false);
                } else {
                    Ut.toastMsg(mContext, msg);
                }
            }
        });
    }

    /**
     * The account request of the platform: the name and the password, with the common params.
     */
    protected abstract HttpRequest createAccountLoginParams(String userName, String password);

    /**
     * The register request of the platform; registerType 6 binds the guest tempUserName.
     */
    protected abstract HttpRequest createAccountRegisterParams(int registerType, String userName, String password,
            String repeatPassword, String email, String tempUserName);

    /**
     * The dialog of a wrong account or password; name is its second button's text.
     */
    protected abstract void showDialogFindPsw(String errorMessage, String name);

    /**
     * Greets a player that silentLogin logged in.
     */
    protected abstract void showAccountWelBackToast(String userName);

    /**
     * Logs in without the screen when no account is saved.
     */
    protected abstract void startSilentLogin(Context context);

    /**
     * The game's login: opens the account screen over the activity. The listener is told 0 with
     * uid, token and userName at each login, 1 when silentLogin fails, 2 when the player closes the
     * screen.
     */
    public void login(Activity activity, SsjjHaiWaiListener listener) {
        mListener = listener;
        mCallType = CALL_TYPE_SCREEN;
        // The context must be in place before showLoginView builds the dialog on it.
        mContext = activity;
        showLoginView();
    }

    /**
     * Logs in without the screen: the saved current user, else the platform's silent login.
     */
    public void silentLogin(Activity activity, SsjjHaiWaiListener listener) {
        mListener = listener;
        mCallType = CALL_TYPE_SILENT;
        mContext = activity;
        // The current user is the one onLoginSuccess stored last. With one, it logs in again with
        // the greeting; without one, the subclass's silent login runs.
        EmailUserInfo user = getUserManager().getUser(UserManager.CURRENT_USER);
        if (user != null) {
            autoLogin(activity, user, true);
        } else {
            startSilentLogin(activity);
        }
    }

    public int getCallType() {
        return mCallType;
    }

    /**
     * The logged-in player; before login a user with empty fields (isLogin() tells).
     */
    public EmailUserInfo getUserInfo() {
        // Before login this returns a new empty user on every call, so callers never get null, and
        // changes to that object are not kept.
        return mUserInfo != null ? mUserInfo : new EmailUserInfo();
    }

    public void setUserInfo(EmailUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public boolean isLogin() {
        return mUserInfo != null;
    }

    public UserManager getUserManager() {
        // Built anew over mContext on every call, so it reads and writes through the activity of
        // the latest login call.
        return new UserManager(mContext);
    }

    /**
     * The saved accounts, latest login first; read again after setHasAllUserList(false).
     */
    public ArrayList<EmailUserInfo> getAllUserList() {
        // Reads storage only when the cache is marked stale. Until then the same list object is
        // returned, so all callers share it.
        if (!mHasAllUserList) {
            mAllUsers = getUserManager().getUsers();
            mHasAllUserList = true;
        }
        return mAllUsers;
    }

    /**
     * The saved accounts that log in with a name and a password.
     */
    public ArrayList<EmailUserInfo> getEmailUserList() {
        if (!mHasEmailUserList) {
            mEmailUsers = new ArrayList<EmailUserInfo>();
            // Reads storage again rather than filtering mAllUsers, so the result does not depend
            // on that cache.
            for (EmailUserInfo user : getUserManager().getUsers()) {
                if ("account".equals(user.type)) {
                    mEmailUsers.add(user);
                }
            }
            mHasEmailUserList = true;
        }
        return mEmailUsers;
    }

    public void setHasAllUserList(boolean has) {
        mHasAllUserList = has;
    }

    public void setHasEmailUserList(boolean has) {
        mHasEmailUserList = has;
    }

    public void accountLogin(String userName, String password) {
        // The mask stands for a saved account's password: that account logs in as saved.
        EmailUserInfo saved = UserManager.findUser(getEmailUserList(), userName);
        // Example: a saved account shows the mask; logging in with that name and the mask goes
        // through autoLogin with the saved password or token. The mask typed for a name that is
        // not saved is sent as typed.
        if (PASSWORD_MASK.equals(password) && saved != null) {
            autoLogin(mContext, saved, false);
        } else {
            // Only the name is trimmed. The password goes exactly as typed, and send keeps that
            // same string as the saved password.
            send(createAccountLoginParams(userName.trim(), password), password, userName.trim(), false);
        }
    }

    /**
     * Registers and logs in the account; type 6 makes the logged-in guest that account. The
     * e-mail check's token and sign go along when there are some.
     */
    public void accountRegister(int type, String userName, String password, String confirmPassword,
            String verifyCode, String token, String sign) {
        // The guest's name is sent only for type 6 while a guest is logged in. For example, type
        // 4, or type 6 with an account logged in, sends an empty name.
        String guestName = type == 6 && mUserInfo != null && mUserInfo.isGuest() ? mUserInfo.userName : "";
        HttpRequest request = createAccountRegisterParams(type, userName.trim(), password, confirmPassword,
                verifyCode, guestName);
        // The verify params go along only when there is a token; sign is then sent even if it is
        // empty.
        if (!Ut.isStringEmpty(token)) {
            request.getPostParams().put("verify_token", token);
            request.getPostParams().put("verify_sign", sign);
        }
        send(request, password, userName.trim(), false);
    }

    public void accountRegister(int type, String userName, String password, String confirmPassword, String verifyCode) {
        accountRegister(type, userName, password, confirmPassword, verifyCode, "", "");
    }

    /**
     * Logs in a new guest account that the platform makes.
     */
    public void tempLogin(Context context) {
        mContext = context;
        // Empty password and name: the overlay shows no name, and a guest reply keeps no password.
        send(platformRequest(ServerUrls.sGuestLoginUrl), "", "", false);
    }

    /**
     * Logs a saved user in with its saved password, else with its token; welcomeBack greets it
     * after. Without a user the screen opens.
     */
    public void autoLogin(Context context, EmailUserInfo user, boolean welcomeBack) {
        mContext = context;
        if (user == null) {
            showLoginView();
        } else if (!Ut.isStringEmpty(user.password)) {
            send(createAccountLoginParams(user.userName, user.password), user.password, user.userName, welcomeBack);
        } else {
            tokenLogin("oauth", 0, user.token, user.userName, welcomeBack);
        }
    }

    public void fbLogin(String token) {
        tokenLogin("facebook", sFBLoginType, token, "", false);
    }

    public void huaWeiLogin(String token) {
        tokenLogin("huawei", sHuaWeiLoginType, token, "", false);
    }

    /**
     * Logs in the platform's account of a token: type oauth, a login's; else a third party's,
     * with the screen that started it (loginType 5, the login-method panel, binds the logged-in
     * guest to it).
     */
    void tokenLogin(String type, int loginType, String token, String userName, boolean welcomeBack) {
        HttpRequest request = platformRequest(ServerUrls.sTokenLoginUrl);
        request.getPostParams().put("type", type);
        request.getPostParams().put("token", token);
        request.getPostParams().put("login_type", String.valueOf(loginType));
        // getUserInfo() avoids a null user before login. With a guest logged in, this carries the
        // guest's token, which a loginType 5 login binds.
        request.getPostParams().put("oauth_token", getUserInfo().token);
        send(request, "", userName, welcomeBack);
    }

    private HttpRequest platformRequest(String url) {
        // Every login request to the platform is a POST with the common params added.
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST).url(url).build();
        mAppInfo.addCommonParams(request, "");
        return request;
    }

    /**
     * Sends a login request; the reply's user logs in, keeping password when it is an account.
     */
    private void send(HttpRequest request, final String password, String userName, final boolean welcomeBack) {
        // Builds the dialog if needed and blocks back until the reply arrives.
        setLoading(true, userName);
        HttpHelper.getInstance().execute(request, new ListenerReply(null) {
            @Override
            protected void onReply(JSONObject data) {
                EmailUserInfo user = UserManager.fromJson(data);
                // Only account users keep the password. Token, guest and third-party users are
                // saved with an empty one, which sends autoLogin to its token branch later.
                user.password = "account".equals(user.type) ? password : "";
                // Loaded before onLoginSuccess, so RealNameManager holds this reply's settings
                // when startVerify runs there.
                RealNameManager.getInstance().loadConfig(data.optJSONObject("real_name"));
                onLoginSuccess(user, welcomeBack);
            }

            @Override
            protected void onError(int code, String msg) {
                onLoginFailed(code, msg);
            }
        });
    }

    private void onLoginSuccess(EmailUserInfo user, boolean welcomeBack) {
        Ut.logBaseI(TAG, "login " + user.uid + " " + user.userName);
        user.loginTime = System.currentTimeMillis();
        // The user is stored as the current user before both caches are marked stale, so the next
        // list read includes it.
        mUserInfo = user;
        getUserManager().saveUser(user);
        getUserManager().setUser(user, UserManager.CURRENT_USER);
        setHasAllUserList(false);
        setHasEmailUserList(false);
        // Closes the screen and the overlay before any greeting or callback, so the welcome-back
        // panel opens alone.
        dismiss();
        if (welcomeBack) {
            showAccountWelBackToast(user.userName);
            // The panel finishes the login: its continue logs the user in again.
            if (showWelcomeBack(user)) {
                return;
            }
        }
        // The game hears 0 only after the SDK's after-login setup and the real-name check have
        // started.
        SdkManager.getInstance().initAfterLoginFinished(mContext);
        RealNameManager.getInstance().startVerify(mContext);
        tell(0, "login success", new SsjjHaiWaiParams().add("uid", user.uid).add("token", user.token)
                .add("userName", user.userName));
    }

    private void onLoginFailed(int code, String msg) {
        Ut.logBaseE(TAG, "login failed " + code + " " + msg);
        // No screen means a login that had only the overlay, such as silentLogin's: the dialog
        // closes and the game hears 1. With the screen, only the overlay hides, and the player can
        // try again.
        if (mScreen == null) {
            dismiss();
            tell(1, msg, null);
        } else {
            setLoading(false, "");
        }
        // Whichever branch ran above, a wrong password gets the find-password dialog in place of
        // the toast.
        if (code == CODE_WRONG_PASSWORD) {
            showDialogFindPsw(msg, LanguageManager.translate("取消"));
        } else {
            Ut.toastMsg(mContext, msg);
        }
    }

    private void tell(int code, String msg, SsjjHaiWaiParams params) {
        if (mListener != null) {
            mListener.onCallback(code, msg, params);
        }
    }

    /**
     * Asks the platform to mail a code to the e-mail address for the purpose; false when the
     * address is not one (nothing is sent). The callback hears on the main thread.
     */
    public boolean sendEmailVerify(Context context, String account, String captchaId, String captchaCode,
            String captchaClient, String nonce, EmailVerify.Type type, final EmailVerify.Callback callback) {
        // Returns false after a toast, with no request sent. True only means that the request went
        // out; the result comes through the callback.
        if (!Ut.isEmail(account)) {
            Ut.toastMsg(context, LanguageManager.translate("請輸入正確的email信箱"));
            return false;
        }
        final String email = account.trim();
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST)
                .url(ServerUrls.sEmailCodeUrl).addParam("email", email).addParam("type", type.value)
                .addParam("captcha_id", captchaId).addParam("captcha_code", captchaCode)
                .addParam("captcha_client", captchaClient).addParam("nonce", nonce)
                .addParam("oauth_token", mUserInfo == null ? "" : mUserInfo.token).build();
        mAppInfo.addCommonParams(request, "");
        HttpHelper.getInstance().execute(request, new ListenerReply(null) {
            @Override
            protected void onReply(JSONObject data) {
                callback.onCodeSent(email);
            }

            @Override
            protected void onError(int code, String msg) {
                callback.onCodeFailed(msg);
            }
        });
        return true;
    }

    /**
     * Opens the account screen in a dialog over the game's activity.
     */
    public void showLoginView() {
        screen().show();
    }

    /**
     * Opens the screen on its page that registers the guest as an account (type 6).
     */
    public void showBindRegAccountView() {
        screen().refresh();
    }

    /**
     * Back on the screen: its login page.
     */
    public void showBack() {
        screen().show();
    }

    /**
     * Closes the login dialogs: the screen, the loading overlay and the welcome-back panel.
     */
    public void dismiss() {
        // Nulling mScreen with the dialog makes screen() rebuild on the next show, and host()
        // replaces mHost and mLoading when it next runs.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mScreen = null;
        closeWelcomeBack();
    }

    /**
     * Welcomes back the saved user that silentLogin logged in: a guest (whom binding makes an
     * account) sees the bind rows, an account the short greeting. LoginMethodView acts on its
     * clicks: continue, switch account, binding; back cancels. False when there is no such view.
     */
    private boolean showWelcomeBack(EmailUserInfo user) {
        LoginViewProvider panel = new LoginViewProvider(mContext);
        // Without the panel's view, the caller goes on with the ordinary success path.
        if (panel.getLoginView() == null) {
            return false;
        }
        // LoginMethodView never uses its panel.
        final LoginMethodView controller = new LoginMethodView(mContext, null);
        panel.setListener(controller);
        if (user.isGuest()) {
            panel.startLoginView();
        } else {
            panel.resumeLoginView();
        }
        mWelcome = DialogFactory.createDialog(mContext);
        // Only back cancels; a touch outside the panel does nothing.
        mWelcome.setCanceledOnTouchOutside(false);
        mWelcome.setContentView(panel.getLoginView().getView());
        mWelcome.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel goes through the method view's cancel action. When that cancel completes,
                // the game hears 2.
                controller.onClick(LoginUiConstants.GROUP_LOGIN_METHOD, LoginUiConstants.getCancelLoginAction(), false,
                        new SsjjHaiWaiParams().addObj("listener", new WelvarenDialogListener() {
                            @Override
                            public void onCancel() {
                                tell(2, "login cancelled", null);
                            }
                        }));
            }
        });
        mWelcome.show();
        return true;
    }

    private void closeWelcomeBack() {
        if (mWelcome != null) {
            mWelcome.dismiss();
            mWelcome = null;
        }
    }

    /**
     * The login dialog over the game's activity, holding the loading overlay. Back cancels it
     * through the screen's cancel action, which tells the game 2.
     */
    private FrameLayout host() {
        // Built the first time setLoading or screen() needs it. The overlay is the only child
        // until screen() inserts the screen at index 0, beneath it.
        if (mDialog == null) {
            mHost = new FrameLayout(mContext);
            mLoading = new LoginLoadingView(mContext);
            mHost.addView(mLoading.root);
            mDialog = DialogFactory.createDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(mHost);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The cancel action reaches the screen's own listener. The dialog listener
                    // passed in tells the game 2 when the cancel completes.
                    mScreen.getImpl().listener.onClick(LoginUiConstants.getClickGroup(),
                            LoginUiConstants.getCancelLoginAction(), false, new SsjjHaiWaiParams().addObj("listener",
                                    new WelvarenDialogListener() {
                                        @Override
                                        public void onCancel() {
                                            tell(2, "login cancelled", null);
                                        }
                                    }));
                }
            });
            mDialog.show();
        }
        return mHost;
    }

    /**
     * The account screen under the loading overlay, made on first use.
     */
    private LoginViewManager screen() {
        if (mScreen == null) {
            // The screen takes over from a welcome-back panel, for example after the player
            // chooses to switch account.
            closeWelcomeBack();
            LoginViewManager screen = new LoginViewManager(mContext);
            host().addView(screen.getImpl().getView(), 0);
            mScreen = screen;
            // Back can cancel once the screen is there; setLoading narrows this while a request
            // runs.
            mDialog.setCancelable(true);
        }
        return mScreen;
    }

    /**
     * Shows the loading overlay while a login runs; meanwhile back does not cancel the dialog.
     */
    private void setLoading(boolean loading, String userName) {
        host();
        if (loading) {
            mLoading.showLoading("", userName);
        } else {
            mLoading.hideLoading();
        }
        // Example: silentLogin's request sets loading with no screen, so back does nothing until
        // the dialog closes. After a failed screen login, loading is false and the screen exists,
        // so back can cancel again.
        mDialog.setCancelable(!loading && mScreen != null);
    }

    /**
     * The page that mails a password reset to the account typed last, in place of the login
     * page: sent, it shows the sent state, whose button opens the mail app; back returns to the
     * login page.
     */
    public void showForgotPwdView() {
        // The login view is hidden but kept. The reset page goes in at index 1, giving the
        // children screen, page, overlay, so the loading overlay still covers the page.
        final View login = screen().getImpl().getView();
        final EmailResetView page = new EmailResetView(mContext);
        page.init(mContext);
        page.setListener(new LoginViewListener() {
            @Override
            public void onClick(int group, int action, boolean hide, SsjjHaiWaiParams params) {
                // Going back to the login page removes the reset page, shows the login view again
                // and reopens the screen.
                if (action == LoginPages.getLoginPage()) {
                    host().removeView(page.getView());
                    login.setVisibility(View.VISIBLE);
                    showBack();
                    return;
                }
                // Type 8 is the sent state. Its send button opens an app for e-mail; if no such
                // activity starts, the exception is only logged.
                if (action == LoginPages.getSendEmailAction() && page.getViewType() == 8) {
                    try {
                        mContext.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL));
                    } catch (Exception e) {
                        Ut.logBaseException(TAG, e);
                    }
                    return;
                }
                // Any other action asks for the reset mail for the name the page passes. Success
                // switches the page to the sent state; an error shows a toast and leaves type 7.
                HttpRequest request = platformRequest(ServerUrls.sResetMailUrl);
                request.getPostParams().put("user_name", params.getStringParam("userName"));
                HttpHelper.getInstance().execute(request, new ListenerReply(null) {
                    @Override
                    protected void onReply(JSONObject data) {
                        page.setViewType(8);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        Ut.toastMsg(mContext, msg);
                    }
                });
            }
        });
        page.setViewType(7);
        login.setVisibility(View.GONE);
        host().addView(page.getView(), 1);
    }

    /**
     * The platform's Apple sign-in page; type is the screen that opened it.
     */
    public void showIosLoginView(Context context, int type) {
        showWebLogin(context, "apple", type, "Apple");
    }

    public void showTwitterLoginView(Context context, int type) {
        showWebLogin(context, "twitter", type, "Twitter");
    }

    private void showWebLogin(Context context, String provider, int type, String title) {
        // Example: Apple opened with type 9 gives the mobile site plus
        // user/oauth/apple?login_type=9.
        String url = NetInitializer.sMobileSite + "user/oauth/" + provider + "?login_type=" + type;
        new WebDialog(context, mAppInfo.getCommonHttpRequestInfo("", false, true).setUrl(url), null).show(title);
    }
}
